/*
 * Gson model with four string fields, each bound to a JSON key of the same name through
 * @SerializedName. The constructor assigns its four arguments to the fields in declaration order,
 * and each field has a plain getter and setter.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

public class Location {
	@SerializedName("ten_chi_nhanh")
	private String             ten_chi_nhanh;

	@SerializedName("dia_chi")
	private String             dia_chi;

	@SerializedName("kinh_do")
	private String             kinh_do;

	@SerializedName("vi_do")
	private String             vi_do;

	/**
	 * Values are stored as given, with no parsing or checks, so coordinates stay strings.
	 */
	public Location(String branch, String adress, String kinhdo, String vido){
		this.ten_chi_nhanh = branch;
		this.dia_chi = adress;
		this.kinh_do = kinhdo;
		this.vi_do = vido;
	}
	
	public String getTen_chi_nhanh() {
		return ten_chi_nhanh;
	}
	public void setTen_chi_nhanh(String ten_chi_nhanh) {
		this.ten_chi_nhanh = ten_chi_nhanh;
	}
	public String getDia_chi() {
		return dia_chi;
	}
	public void setDia_chi(String dia_chi) {
		this.dia_chi = dia_chi;
	}
	public String getKinh_do() {
		return kinh_do;
	}
	public void setKinh_do(String kinh_do) {
		this.kinh_do = kinh_do;
	}
	public String getVi_do() {
		return vi_do;
	}
	public void setVi_do(String vi_do) {
		this.vi_do = vi_do;
	}	
	
}
