package com.base.trackingdata.config;

/**
 * Generic response envelope holding a status code, its message and a typed data payload.
 */
public class BaseData<T> {
	private int code; // 响应码
	private String message; // 响应码提示信息
	private T data; // 网络数据（具体data实体）

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Accessor names use "Msg" while the field is named message.
	 */
	public String getMsg() {
		return message;
	}

	public void setMsg(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
