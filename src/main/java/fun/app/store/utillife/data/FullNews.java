/*
 * Has no fields or methods, so a JSON object mapped into it keeps nothing.
 */
package fun.app.store.utillife.data;

public class FullNews {
}
