// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNUser (QN smart-scale SDK, not served by any registry):
// the person on the scale. Gender 1 is male, 0 female; the birthday may be null.
package com.kitnew.ble;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class QNUser implements Parcelable {

	private final String id;
	private final int height;
	private final int gender;
	private final Date birthday;

	public QNUser(String id, int height, int gender, Date birthday) {
		this.id = id;
		this.height = height;
		this.gender = gender;
		this.birthday = birthday;
	}

	public String getId() {
		return id;
	}

	public int getHeight() {
		return height;
	}

	public int getGender() {
		return gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(height);
		dest.writeInt(gender);
		dest.writeSerializable(birthday);
	}

	public static final Creator<QNUser> CREATOR = new Creator<QNUser>() {
		@Override
		public QNUser createFromParcel(Parcel in) {
			return new QNUser(in.readString(), in.readInt(), in.readInt(), (Date) in.readSerializable());
		}

		@Override
		public QNUser[] newArray(int size) {
			return new QNUser[size];
		}
	};
}
