/*
 * Stand-in of the app's server: SMS codes, registration and login.
 */
package stubserver;

/**
 * mobi/smscode/send {type, cellphone}; mobi/smscode/validate {cellphone, type, validationCode};
 * mobi/customerinfo/register {phone, password, userType} -> data user;
 * mobi/customerinfo/login {phone, password} -> data user {userId, userName, nickName, typeId, hospitalId}
 * and top-level canteenId, that of the user's hospital (the first canteen with none).
 */
class AccountApi {

	static void register(StubServer server) {
		server.handle("mobi/smscode/send", (p, store) -> {
			if (p.isEmpty("cellphone")) {
				return Reply.fail("手机号不能为空");
			}
			store.sendSmsCode(p.get("cellphone"), p.get("type"));
			return Reply.ok();
		});
		server.handle("mobi/smscode/validate", (p, store) -> {
			if (!store.checkSmsCode(p.get("cellphone"), p.get("type"), p.get("validationCode"))) {
				return Reply.fail("验证码错误");
			}
			return Reply.ok();
		});
		server.handle("mobi/customerinfo/register", (p, store) -> {
			if (p.isEmpty("phone") || p.isEmpty("password")) {
				return Reply.fail("手机号和密码不能为空");
			}
			if (store.userByPhone(p.get("phone")) != null) {
				return Reply.fail("该手机号已注册");
			}
			return Reply.ok(store.addUser(p.get("phone"), p.get("password"), p.get("userType")).toData());
		});
		server.handle("mobi/customerinfo/login", (p, store) -> {
			Store.User user = store.userByPhone(p.get("phone"));
			if (user == null || !user.password.equals(p.get("password"))) {
				return Reply.fail("用户名或密码错误");
			}
			return Reply.ok(user.toData()).with("canteenId", store.canteenOfUser(user.userId));
		});
	}
}
