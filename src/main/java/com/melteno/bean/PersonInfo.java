package com.melteno.bean;

/**
 * Gson form of the getuserinfo.php reply, as far as the address screen reads it.
 */
public class PersonInfo {
	private AddressBean address;

	public AddressBean getAddress() {
		return address;
	}

	public static class AddressBean {
		private String address;

		public String getAddress() {
			return address;
		}
	}
}
