package cn.velvatra.framework.model;

/**
 * 接口的通用结果: e 为结果码 ("9999" 表示成功), m 为提示, r 为返回的内容.
 */
public class ResultModel extends BaseModel {
	private String e;
	private String m;
	private String r;

	public boolean isSucc() {
		return "9999".equals(e);
	}

	public String getM() {
		return m;
	}

	public String getR() {
		return r;
	}

	public String showMsg() {
		return m;
	}
}
