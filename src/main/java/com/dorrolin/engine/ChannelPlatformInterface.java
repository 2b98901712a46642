package com.dorrolin.engine;

/**
 * 渠道服务接口 1、初始化渠道平台
 * 
 * 2、登录
 * 
 * 3、支付
 * 
 * 4、分享
 */
public interface ChannelPlatformInterface {

	/**
	 * 设置服务参数，不包含当前服务信息，仅需要各项渠道账号信息(appid,appkey,平台名称)
	 */
	public void setValues(String strJsonObj);

	/**
	 * 释放渠道资源
	 */
	public void release();

	/**
	 * 渠道登录
	 * 
	 * @param strJsonObj
	 *            Json object with arguments(账号密码 、appid,appkey,渠道名 、 服务名、roleid,
	 *            rolename,region_id,status_id,server_state)
	 */
	public void login(String strJsonObj);

	/**
	 * 更换当前登录账号,更换用户身份
	 */
	public void changeAccount();

	/**
	 * 退出当前平台账号
	 */
	public void logoutPlatform();

	/** 进入平台中心 -- */
	public void enterPlatformCenter();

	/**检测是否支持平台中心 */
	public boolean isSupportPlatformCenter();

	/**
	 * 进入平台论坛
	 */
	public void enterPlatformForum();

	/**
	 * 进入平台客服中心
	 */
	public void enterPlatformFeedback();

	/**
	 * 游客注册
	 */
	public void guestRegister();
	
	/**
	 * 选择区服
	 */
	public void selectServer();
	
	/**
	 * 进入区服 进入游戏
	 * 
	 * @param serverId
	 *            区服id
	 * @param roleId
	 *            角色id
	 * @param rolename
	 *            角色名称
	 */
	public void enterService(String serverId, String roleId, String rolename);
	
	/**  暂停界面 --*/
	public void showPauseScreen();

	/** 退出游戏 界面 --*/
	public boolean showExitScreen();
	
	/**
	 * 服务器信息验证
	 * @param strJsonObj
	 *            Json object with arguments(账号密码 、appid,appkey,渠道名 、 服务名,服务地址,requestUrl)
	 */
	public void checkServer(String strJsonObj);
	
	/**
	 * 设置游戏中 的扩展信息
	 * 
	 * @param jsonStr
	 *            with arguments(appid,appkey, 角色id , 角色名称,等级,服务名称,服务id,会员中心,vipLevel)
	 */
	public void submitExtendDataToSDKJsonStr(String jsonStr);

	/**
	 * 平台支付 请求
	 * 
	 * @param jsonStrParam
	 *            Json object with arguments(productId,orderid,productname)
	 * @return 返回支付状态 消费支付成功 -- PAY_STATUS_SUCCESS 消费支付失败 -- PAY_STATUS_FAIL 消费支付取消--
	 *         PAY_STATUS_CANCEL
	 */
	public int purchaseWithJsonStrParam(String jsonStrParam);

	/**
	 * 发送分享请求
	 * 
	 * @param jsonParam
	 *            Json object with arguments
	 * @return 返回分享状态
	 */
	public int socialShareWithJsonParam(String jsonParam);

	/**
	 * 返回平台名称
	 */
	public int getPlatformName();
	
	/**
	 * 返回渠道平台名称ID
	 */
	public String getPlatformID();
	/**
	 * 返回渠道ID
	 */
	public String getChannelID();

	/**
	 * 获取用户ID--
	 */
	public String getUserID();

	/**
	 * 获取本地SessionId
	 */
	public String getSessionId();

	/**
	 * 获取用户昵称--
	 */
	public String getUserName();

	/**
	 * 是否登录--
	 */
	public boolean isLogined();

	/**
	 * 验证游客登录--
	 */
	public boolean isGuest();
}
