package com.dorrolin.engine;

/**
 * 渠道 支付、登录 、退出结果常量
 */
public class ChannelPlatformConstant {

	/** 登录成功 */
	public static final int LOGIN_STATUS_SUCCESS = 0;
	
	/** 游客登陆成功*/
	public static final int LOGIN_STATUS_GUEST_SUCCESS = 1;
	
	/** 登录失败 */
	public static final int LOGIN_STATUS_ERROR = 2;

	/** 退出登录（切换登录） */
	public static final int LOGIN_STATUS_LOGOUT = 3;

	/** 消费支付成功 */
	public static final int PAY_STATUS_SUCCESS = 1;

	/** 消费支付取消 */
	public static final int PAY_STATUS_CANCEL = 2;

	/** 消费支付失败 */
	public static final int PAY_STATUS_FAIL = 3;

	/** 消费支付已经提交 */
	public static final int PAY_STATUS_SUBMITTED = 4;
}
