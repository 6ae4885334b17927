/*
 * Holds the fixed strings the app shares for talking to its remote service and for keeping login
 * state. Most values are operation names such as AppLogin or GetBookList. Others are field names
 * read from JSON responses, and a few are keys for saved values such as the token and the login
 * user. Nothing here is computed; every constant is a compile-time string.
 */
package com.lorlania.yiliao.tools;

/**
 * Result codes are strings, so "0000" for success and "0001" for failure must be compared as text;
 * "0" or the number 0 will not match. OPERATE_RESULTCODE and LOGIN_RESPONSE hold the same field
 * name "ResultCode", while LOGIN_LOGIN_RESPONSE is "resultCode" with a lower-case r. JSON field
 * names are case-sensitive, so these two names are not interchangeable. SAVE_LOGIN_TOKEN and
 * SAVE_LOGIN_TOKEN2 are separate keys, so writing one leaves the other untouched.
 */
public class StringTools {

	/**
	 * 数据访问的命名空间
	 */
	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * 登陆接口
	 */
	public static final String LOGIN = "Login";
	/**
	 * 用户登陆接口
	 */
	public static final String USERLOGIN = "AppLogin";
	/**
	 * 用户注册接口
	 */
	public static final String APPREGIST = "AppRegist";
	/**
	 * 用户注册验证码接口
	 */
	public static final String APPVERIFYVODE = "AppVerifyCode";
	/**
	 * APP版本更新
	 */
	public static final String APPVERSION = "AppVersion";
	/**
	 * 首页数据的接口
	 */
	public static final String APPINDEXINFO = "AppIndexInfo";
	/**
	 * 获取医院信息列表
	 */
	public static final String GETHOSPITALLIST = "GetHospitalList";
	
	/**
	 * 获取医院科室信息列表
	 */
	public static final String GETDEPTLIST = "GetDeptListFromHospital";
	/**
	 * 加载预约日期
	 */
	public static final String GETDOCSOURCE = "GetDocSource";
	/**
	 * 
	 *获取时间段
	 */
	public static final String GETDOCWORKINFO = "GetWorkInfoFromHospital";
	/**
	 * 获取二级/级以上的科室信息列表
	 */
	public static final String GETLOWERDEPTLIST = "GetLowerDeptList";
	/**
	 * 存储登陆的标志
	 */
	public static final String SAVE_LOGIN_TOKEN = "token";
	/**
	 * 科室级别的提示
	 */
	public static final String ISDEPTLECELMORE = "IsDeptLevelMore";
	/**
	 * 存储2登陆的标志
	 */
	public static final String SAVE_LOGIN_TOKEN2 = "token2";
	/**
	 * 医院代码
	 */
	public static final String HODE_TXT = "hcode";
	/**
	 * 变更密码
	 */
	public static final String APPMODIFYPASSWORD = "AppModifyPassword";
	/**
	 * 忘记密码
	 */
	public static final String APPFORGETPASSWORD = "AppForgetPassword";
	/**
	 * 查询用户信息
	 */
	public static final String APPQUERYUSERINFO = "AppQueryUserInfo";
	/**
	 * 修改用户信息
	 */
	public static final String APPMODIFYUSERINFO = "AppModifyUserInfo";
	/**
	 * 
	 *增加就诊人
	 */
	public static final String APPADDUSER = "AppAddUser";
	/**
	 * 获取预约记录
	 */
	public static final String GETBOOKLIST = "GetBookList";
	/**
	 * 取消预约
	 */
	public static final String CANCLEORDER = "CancleOrder";
	/**
	 * 挂号预约
	 */
	public static final String REGORDER = "RegOrder";
	/**
	 * 成功
	 */
	public static final String OPERATE_SUCCESS = "0000";
	/**
	 * 操作结果标识
	 */
	public static final String OPERATE_RESULTCODE = "ResultCode";
	/**
	 * 失败
	 */
	public static final String OPERATE_FAIL = "0001";
	/**
	 * 登陆保存的用户名
	 */
	public static final String LOGIN_USER = "login_user";
	/**
	 * Json 响应中的字段
	 */
	public static final String LOGIN_TOKEN_RESPONSE = "Response";
	/**
	 * Json 响应中的字段
	 */
	public static final String LOGIN_LOGIN_RESPONSE = "resultCode";
	/**
	 * Json 响应中的字段
	 */
	public static final String LOGIN_TOKEN = "Token";
	/**
	 * 登陆保存的用户密码
	 */
	public static final String LOGIN_PASSWORD = "login_password";
	/**
	 * Json 响应
	 */
	public static final String LOGIN_RESPONSE = "ResultCode";
	/**
	 * 获取Json 响应里面是科室代码的字段
	 */
	public static final String LOGIN_GETDEPTLIST = "getdeptlist";
	/**
	 * 基本地址部分
	 */
	public static final String URL_BASE = "http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx";
	/**
	 * 更新地址部分
	 */
	public static final String UPDATE_URL = "http://203.0.113.14:6039/TowWayService/apk/YiLiao.apk";
	/**
	 * 进行身份认证,用户名
	 */
	public static final String PHONENUM = "PhoneNum";
	/**
	 * 进行身份认证
	 */
	public static final String PATNAME = "PatName";
	/**
	 * 进行身份认证
	 */
	public static final String IDCARD = "IdCard";
	/**
	 * 获取科室标识
	 */
	public static final String DECODE = "DeptCode";

}
