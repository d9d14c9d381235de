/*
 * Wraps the profile the user filled in: Gson reads the reply's "r" object into UserInfo through
 * the SerializedName mapping, and UserInfo's setters let callers change fields afterwards.
 */
package cn.velvatra.account.model;

import cn.velvatra.framework.model.BaseModel;

import com.google.gson.annotations.SerializedName;

/**
 * 用户填写的资料 (行业, 公司, 职位, 省份, 收入), 在回复的 r 里.
 */
public class UserInfoModel extends BaseModel {
	/**
	 * Without this mapping, Gson would look for a key named userInfo and leave the field null.
	 */
	@SerializedName("r")
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Each field maps to the JSON key of the same name; any field the reply leaves out stays null.
	 */
	public static class UserInfo extends BaseModel {
		private String industry;
		private String company;
		private String career;
		private String prov;
		private String revenue;

		public String getIndustry() {
			return industry;
		}

		public void setIndustry(String industry) {
			this.industry = industry;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getCareer() {
			return career;
		}

		public void setCareer(String career) {
			this.career = career;
		}

		public String getProv() {
			return prov;
		}

		public void setProv(String prov) {
			this.prov = prov;
		}

		public String getRevenue() {
			return revenue;
		}

		public void setRevenue(String revenue) {
			this.revenue = revenue;
		}
	}
}
