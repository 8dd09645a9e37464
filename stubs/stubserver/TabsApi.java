// Stand-in for the app's server, which can't be had: the interfaces of the app and personal tabs
// (WalletRequest, AdRequest, AvatarUploader).
package stubserver;

public class TabsApi {

	static void register(ApiServer s) {
		s.route("0611", TabsApi::wallet);   // WalletRequest
		s.route("0612", TabsApi::ads);      // AdRequest
		s.route("0613", TabsApi::avatar);   // AvatarUploader
	}

	/** The caller's balance and points. */
	static Object wallet(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.user(st);
		return Xml.response(0, "", "leavemoney", CoreApi.yuan(a.leaveCents), "jf", String.valueOf(a.points));
	}

	/** The ads of the asked position, kept with the banners under that type. */
	static Object ads(ApiCall call, ServerState st) throws ApiError {
		call.user(st);
		synchronized (st) {
			Xml x = Xml.response(0, "");
			for (String[] b : st.banners) {
				if (b[0].equals(call.param("type"))) {
					x.el("ad", "id", b[1], "title", b[2], "url", b[3], "link", b[4]);
				}
			}
			return x;
		}
	}

	/** The posted file becomes the caller's head image, served under img/. */
	static Object avatar(ApiCall call, ServerState st) throws ApiError {
		ServerState.Account a = call.login(st);
		if (call.body().length == 0) {
			throw new ApiError(-1, "头像文件为空");
		}
		String name = "avatar_" + a.account + ".jpg";
		st.putImage(name, call.body());
		a.headImg = ApiServer.BASE + "img/" + name;
		return Xml.response(0, "头像上传成功", "headimg", a.headImg);
	}
}
