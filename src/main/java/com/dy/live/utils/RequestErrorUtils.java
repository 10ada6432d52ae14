/*
 * Maps numeric request error codes from the server and from client-side failures to the Chinese
 * messages shown to users. The codes are grouped into general failures (negative), room, login,
 * registration, follow, game, anchor, feedback and token ranges.
 */
package com.dy.live.utils;

public class RequestErrorUtils {

	/**
	 * Returns an empty string for any code without a case, such as 203 or 404. Not every mapped
	 * code is a failure: -40001 maps to a success notice. Login codes 201/202 and registration
	 * codes 301/302 share the same text.
	 */
	public static String getErrorMessage(int error_code) {
		String message = "";
        switch (error_code) {
		//公共
	    case -1:
			message = "网络请求错误";
			break ;
		case -2:
			message = "服务器数据错误，稍后重试!";
			break ;
		case -3:
			message = "数据解析错误，稍后重试!";
			break ;
		case -40000:
			message = "信息错误，稍后重试!";
			break;
		case -40001:
			message = "数据刷新成功!";
			break;
		case -40002:
			message = "信息过期,请退出帐号并重新登录";
			break ;
		//房间信息错误
		case 101:
			message = "房间未找到";
			break ;
	    case 102:
	    	message = "房间未激活,请到网站个人中心激活直播间";
	    	break ;
	     //登陆错误
	    case 201:
			message = "用户名未输入";
			break ;
	    case 202:
			message = "密码未输入";
			break ;
	    case 204:
			message = "此用户不存在";
			break ;
		case 205:
			message = "密码不正确";
			break ;
		case 206:
			message = "账户被禁止登陆";
			break ;
		case 207:
			message = "此账户已经被永久禁止登录";
			break ;
		case 208:
			message = "此IP被禁止登陆";
			break ;
		case 209:
			message = "由于今日密码错误次数过多,已被禁止登录";
			break;
	    //注册错误
	    case 301:
			message = "用户名未输入";
			break ;
	    case 302:
			message = "密码未输入";
			break ;
	    case 303:
			message = "邮箱未输入";
			break ;
	    case 304:
			message = "IP被禁止注册";
			break ;
	    case 305:
			message = "用户名包含敏感内容";
			break ;
	    case 306:
			message = "你的IP今日注册数已达上限";
			break ;
	    //房间关注错误之取消关注
	    case 401:
			message = "未找到要关注的房间";
			break ;
	    case 402:
			message = "不能关注自己的房间";
			break;
	    case 403:
			message = "已关注过该房间";
			break ;
	    case 406:
			message = "没有关注过该房间";
			break ;
	    //房间游戏
	    case 501:
			message = "不存在此游戏";
			break ;
	    case 603:
			message = "该用户还不是主播";
			break ;
	    case 604:
			message = "直播间被关闭";
			break ;
		case 701:
			message = "意见反馈类型不正确";
			break ;
		case 702:
			message = "意见反馈问题不能为空";
			break ;
		case 703:
			message = "反馈问题标题限制50字,内容限制300字";
			break ;
		case 704:
			message = "意见反馈出现异常";
			break ;
		case 901:
			message = "请提供token";
			break ;
		case 902:
			message = "token不正确或者已过期";
			break ;
		case 903:
			message = "token过期";
			break ;
        default:
    		message = "";
    	}
        return message;
	}
	
}
