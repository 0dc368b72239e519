/*
 * Shows a titleless dialog built from dialog_function_is_being_built, with its root sized to the
 * screen width minus 30, which closes when its OK text view is tapped.
 */
package fun.app.store.utillife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import fun.app.store.utillife.R;
import fun.app.store.utillife.utils.DeviceManager;

public class DialogFunctionIsBeingBuilt extends Dialog implements View.OnClickListener {
	private TextView buttonOK;

	public DialogFunctionIsBeingBuilt(Context context) {
		super(context);
		// Android requires window features to be requested before content is set, so this call has
		// to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_function_is_being_built);
		buttonOK = (TextView) findViewById(R.id.tv_ok);
		buttonOK.setOnClickListener(this);
		LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_root);
		// Example: if getScreenWidth returns 720, the root becomes 690 wide, leaving a 30-unit gap
		// across the screen.
		llRoot.getLayoutParams().width = DeviceManager.getScreenWidth(context) - 30;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			DialogFunctionIsBeingBuilt.this.dismiss();
			break;
		default:
			break;
		}
	}
}
