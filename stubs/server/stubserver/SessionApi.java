/*
 * Stand-in of the app's server: the user's nickname, the feedback and the texts of the
 * registration agreement and the service centre.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * mobi/customerinfo/updateNickName {nickName, userId} -> envelope only (unknown user or empty name fails);
 * mobi/feedback/save {userId, content} -> envelope only (empty content fails);
 * mobi/sysinfo/getText {type: "1" 注册协议, "2" 服务中心} -> data {title, content}.
 */
class SessionApi {

	private static final String REGISTER_DEAL = "一、本协议是您与本平台之间就注册、使用平台服务所订立的协议。\n"
			+ "二、您应提供真实的手机号码并妥善保管账号和密码，因您保管不善造成的损失由您自行承担。\n"
			+ "三、平台提供的订餐、陪护等服务以医院和食堂的实际安排为准。\n"
			+ "四、平台依法保护您的个人信息，未经您同意不会向第三方提供。";
	private static final String SERVICE_CENTER = "服务时间：每天 8:00-20:00\n"
			+ "订餐问题请联系所在医院的营养食堂；陪护问题请联系陪护服务台。\n"
			+ "您也可以在“意见反馈”中留言，我们会尽快回复。";

	static void register(StubServer server) {
		server.handle("mobi/customerinfo/updateNickName", (p, store) -> {
			Store.User user = store.userById(p.get("userId"));
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			if (p.isEmpty("nickName")) {
				return Reply.fail("昵称不能为空");
			}
			user.nickName = p.get("nickName");
			return Reply.ok();
		});
		server.handle("mobi/feedback/save", (p, store) -> {
			if (p.isEmpty("content")) {
				return Reply.fail("反馈内容不能为空");
			}
			store.addFeedback(p.get("userId"), p.get("content"));
			return Reply.ok();
		});
		server.handle("mobi/sysinfo/getText", (p, store) -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			if ("1".equals(p.get("type"))) {
				data.put("title", "注册协议");
				data.put("content", REGISTER_DEAL);
			} else if ("2".equals(p.get("type"))) {
				data.put("title", "服务中心");
				data.put("content", SERVICE_CENTER);
			} else {
				return Reply.fail("未知类型");
			}
			return Reply.ok(data);
		});
	}
}
