package alvoVan.max.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talretor.hb.wififreephone.AppStatics;
import com.talretor.hb.wififreephone.imageload.DomainConfig;
import com.talretor.hb.wififreephone.util.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alvoVan.max.db.SqlDatabase;
import alvoVan.max.db.device.DeviceInfo;
import stubserver.ApiServer;
import stubserver.ServerState;

/** Each request of the core through its own run() against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	private ServerState st;
	private Message reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		AppStatics.reset();
		st = ApiServer.start().state;
		ServerState.Account me = st.addAccount("80000001", "pw1", "13800000001");
		me.nickname = "我";
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("pw1");
		DeviceInfo.setUserPhone("13800000001");
	}

	@After
	public void tearDown() {
		ApiServer.stop();
	}

	/** Runs the request on this thread and returns the message it sent (checked: what, obj). */
	private Message run(ApiRequestTask task, int what) {
		reply = null;
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(what, reply.what);
		assertSame(task, reply.obj);
		return reply;
	}

	private void friend(String account, String nickname, String phone) {
		st.addAccount(account, "x", phone).nickname = nickname;
		st.addFriend("80000001", account);
	}

	@Test
	public void domainConfigReadsTheSeededHBSystemRow() {
		assertEquals(ApiServer.BASE, DomainConfig.getVMastDomain());
		assertEquals(ApiServer.BASE, DomainConfig.getSnsSlaveDomain());
		assertEquals("api", DomainConfig.getDomainPage());
		assertEquals("sns", DomainConfig.getSnsDomainPage());
	}

	@Test
	public void registerGivesTheTokenAnAccount() {
		st.bindToken("tok", "13700000007");
		RegisterRequest req = new RegisterRequest(handler, "tok");
		assertEquals(0, run(req, 4896).arg1);
		assertEquals(st.account(req.getAccount()).password, req.getPassword());
		assertEquals("13700000007", req.getRegPhone());
	}

	@Test
	public void accountSize1SendsThePasswordToThePhone() {
		assertEquals(0, run(new AccountRequest(1, "80000001", handler), 5632).arg1);
		assertEquals("13800000001", st.smsOutbox.get(0)[0]);
		assertTrue(st.smsOutbox.get(0)[1].contains("pw1"));
	}

	@Test
	public void accountSize2AddsTheFriend() {
		st.addAccount("80000002", "x", "");
		assertEquals(0, run(new AccountRequest(2, "80000002", handler), 5648).arg1);
		assertTrue(st.account("80000001").friends.contains("80000002"));
	}

	@Test
	public void regTimeIsTheAccountsRegistrationTime() {
		st.account("80000001").regTime = 1500000000000L;
		RegTimeRequest req = new RegTimeRequest(handler);
		assertEquals(0, run(req, 4145).arg1);
		assertEquals(1500000000000L, req.regTimeMillis);
	}

	@Test
	public void newsPicsAndNotice() {
		st.addNewsPic("http://a/1.png");
		st.addNewsPic("http://a/2.png");
		st.setNotice("今日公告");
		NewsPicRequest req = new NewsPicRequest(handler);
		assertEquals(0, run(req, 5664).arg1);
		assertEquals("http://a/1.png,http://a/2.png", req.getNewsPicUrls());
		assertEquals("今日公告", req.getResultMessage());
	}

	@Test
	public void versionAndActivity() {
		st.setVersion("3", "v3");
		st.setActivity("春节活动", "http://act/x", "http://act/x.png");
		VersionRequest req = new VersionRequest(handler);
		assertEquals(0, run(req, 4641).arg1);
		assertEquals("3", req.getActivityVersion());
		assertEquals("春节活动", req.getUserProfile().getActTitle());
		assertEquals("http://act/x?id=80000001", req.getUserProfile().getUrl());
	}

	@Test
	public void balanceOfTheAccount() {
		st.setBalance("80000001", 1250, 300);
		st.account("80000001").points = 7;
		BalanceRequest req = new BalanceRequest(handler);
		assertEquals(0, run(req, 4640).arg1);
		assertEquals("12.50", req.getLeaveMoney());
		assertEquals("3.00", req.getPresentMoney());
		assertEquals(7, req.getPoints());
		assertTrue(req.getContentBody().contains("12.50"));
	}

	@Test
	public void unknownAccountReachesGetErrorMessage() {
		DeviceInfo.setAccount("nobody");
		BalanceRequest req = new BalanceRequest(handler);
		Message m = run(req, 4640);
		assertEquals(-1003, m.arg1);
		assertFalse(req.isResultOk());
		assertEquals("账号错误", req.getErrorMessage(m.arg1));
	}

	@Test
	public void businessList() {
		st.addBusiness("101", "来电显示", "t");
		st.addBusiness("102", "彩铃", "t");
		BusinessQueryRequest req = new BusinessQueryRequest(handler);
		assertEquals(0, run(req, 4656).arg1);
		assertEquals(2, req.getBusinessList().size());
		assertEquals("查询成功", req.getResultMessage());
	}

	@Test
	public void payItemsOfTheBusiness() {
		st.addBusiness("101", "来电显示", "来电显示缴费");
		st.addPayItem("101", "5", "5元/月");
		st.addPayItem("101", "50", "50元/年");
		st.addComment("101", "次日生效");
		PayItemsRequest req = new PayItemsRequest(handler, "101");
		assertEquals(-12, run(req, 4672).arg1);
		assertTrue(req.isSuccess());
		assertEquals("来电显示缴费", req.getTitle());
		assertEquals("50元/年", req.getPayItems().get(1).text);
		assertEquals("1", req.getPayItems().get(0).selected);
		assertEquals(1, req.getLabels().size());
		assertEquals("0", req.getAutoItemSub());
	}

	@Test
	public void contactListPages() {
		friend("80000002", "张三", "13900000002");
		friend("80000003", "李四", "13900000003");
		ContactListRequest req = new ContactListRequest(handler, 1);
		assertEquals(0, run(req, 4208).arg1);
		assertEquals(1, req.getTotalPage());
		Contact c = req.getContacts().get(0);
		assertEquals("80000002", c.account);
		assertEquals("13900000002", c.phones.get(0));
		assertEquals("z", c.initial);
	}

	@Test
	public void vcardList() {
		friend("80000002", "张三", "13900000002");
		VcardListRequest req = new VcardListRequest(handler);
		assertEquals(0, run(req, 4976).arg1);
		assertEquals("张三", req.getVcards().get(0).nickname);
		assertEquals("13900000002", req.getVcards().get(0).phones.get(0));
	}

	@Test
	public void rosterHandsOverRemovedFriendsOnce() {
		friend("80000002", "张三", "13900000002");
		friend("80000003", "李四", "13900000003");
		st.removeFriend("80000001", "80000003");
		RosterRequest req = new RosterRequest(handler);
		assertEquals(0, run(req, 5072).arg1);
		assertEquals(1, req.getVcards().size());
		assertEquals("80000003", req.getDelRosterIds()[0]);
		RosterRequest again = new RosterRequest(handler);
		run(again, 5072);
		assertEquals(null, again.getDelRosterIds());
	}

	@Test
	public void dialBannersKeepTheUnexpiredOnes() {
		st.addBanner("4", "1", "横幅", "http://b/1.png", "http://b/1", "2099-12-31");
		st.addBanner("4", "2", "旧横幅", "http://b/2.png", "http://b/2", "2001-01-01");
		st.addBanner("3", "3", "别处", "http://b/3.png", "http://b/3", "2099-12-31");
		DialBannerRequest req = new DialBannerRequest(handler, "480");
		assertEquals(0, run(req, 5459).arg1);
		assertEquals(1, req.getDials().size());
		assertEquals("http://b/1.png", req.getDials().get(0).getUrl());
	}

	@Test
	public void backupDomainAnswersWhenThePrimaryIsDead() throws Exception {
		ContentValues values = new ContentValues();
		values.put("vMastDomain", "http://127.0.0.1:1/");
		new SqlDatabase().getWritableDatabase().update("HBSystem", values, null, null);
		assertEquals("http://127.0.0.1:1/", DomainConfig.getVMastDomain());
		st.setBalance("80000001", 100, 0);
		BalanceRequest req = new BalanceRequest(handler);
		req.retryDelayMs = 10;
		Message m = run(req, 4640);
		assertEquals(0, m.arg1);
		assertEquals(200, m.arg2);
		assertEquals("1.00", req.getLeaveMoney());
	}
}
