/*
 * Stand-in of the app's server: the 陪护 service addresses.
 */
package stubserver;

/**
 * mobi/customeraddress/del {id} -> envelope only; an unknown or missing id fails.
 */
class AddressApi {

	static void register(StubServer server) {
		server.handle("mobi/customeraddress/del", (p, store) -> {
			if (!store.deleteServiceAddress(p.get("id"))) {
				return Reply.fail("地址不存在");
			}
			return Reply.ok();
		});
	}
}
