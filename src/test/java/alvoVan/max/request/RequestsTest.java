/*
 * Robolectric tests that run each request class synchronously against ApiServer, signed in as
 * account 80000001, and check the message it sends and the values it parses. run() executes the
 * task, drains the main looper and requires the expected message code with the task itself as
 * sender. domain() and setDomain swap a domain column in the HBSystem table for a loopback server
 * that always answers with one status, optionally held back by a latch. This is how the retry,
 * backup and in-flight tests control what the requests see. arg1 carries the result code and arg2
 * the HTTP status.
 */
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import alvoVan.max.db.SqlDatabase;
import alvoVan.max.db.device.DeviceInfo;
import stubserver.ApiServer;
import stubserver.ServerState;

/** Each request of the core through its own run() against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	private ServerState st;
	private Message reply;
	/** a domain of the test's own (see domain()) and the requests it got */
	private HttpServer other;
	/**
	 * Counts requests that reach the test's own loopback server, across all threads.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The copy survives the recycling of the dispatched message; only the last message is
			// kept.
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		AppStatics.reset();
		st = ApiServer.start().state;
		// Creates the signed-in account on the server and mirrors it in DeviceInfo, so requests
		// authenticate as it.
		ServerState.Account me = st.addAccount("80000001", "pw1", "13800000001");
		me.nickname = "我";
		DeviceInfo.setAccount("80000001");
		DeviceInfo.setPassword("pw1");
		DeviceInfo.setUserPhone("13800000001");
	}

	@After
	public void tearDown() {
		ApiServer.stop();
		if (other != null)
			other.stop(0);
	}

	/** A domain on loopback that answers every request with this status once the gate opens (null: at once). */
	private String domain(int status, CountDownLatch gate) throws IOException {
		// Port 0 lets the system pick a free port, which is read back below for the returned URL.
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			hits.incrementAndGet();
			try {
				// Holds every answer until the latch opens, for at most 10 seconds, so a test can
				// keep a request in flight.
				if (gate != null)
					gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] body = "gone".getBytes();
			// The body length is sent up front, so the client gets a complete response with the
			// chosen status.
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		other.start();
		return "http://127.0.0.1:" + other.getAddress().getPort() + "/";
	}

	/** Sets one column of the HBSystem row DomainConfig reads. */
	private static void setDomain(String column, String url) {
		ContentValues values = new ContentValues();
		values.put(column, url);
		// A null where clause updates every row, so all readers of the column see the new URL.
		new SqlDatabase().getWritableDatabase().update("HBSystem", values, null, null);
	}

	/** Runs the request on this thread and returns the message it sent (checked: what, obj). */
	private Message run(ApiRequestTask task, int what) {
		reply = null;
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(what, reply.what);
		// Same instance, not just equal, so the message must carry the very task that ran.
		assertSame(task, reply.obj);
		return reply;
	}

	private void friend(String account, String nickname, String phone) {
		st.addAccount(account, "x", phone).nickname = nickname;
		// Links the new account as a friend of the signed-in 80000001, so contact and roster
		// requests return it.
		st.addFriend("80000001", account);
	}

	@Test
	public void domainConfigReadsTheSeededHBSystemRow() {
		// Both domains start equal to ApiServer.BASE, which is what the other tests rely on unless
		// they change a column.
		assertEquals(ApiServer.BASE, DomainConfig.getVMastDomain());
		assertEquals(ApiServer.BASE, DomainConfig.getSnsSlaveDomain());
		assertEquals("api", DomainConfig.getDomainPage());
		assertEquals("sns", DomainConfig.getSnsDomainPage());
	}

	@Test
	public void registerGivesTheTokenAnAccount() {
		// Binds the token to a phone number, so registering with it yields an account and that
		// phone.
		st.bindToken("tok", "13700000007");
		RegisterRequest req = new RegisterRequest(handler, "tok");
		assertEquals(0, run(req, 4896).arg1);
		// The password returned must match what the server stored for the new account.
		assertEquals(st.account(req.getAccount()).password, req.getPassword());
		assertEquals("13700000007", req.getRegPhone());
	}

	@Test
	public void accountSize1SendsThePasswordToThePhone() {
		// Mode 1 sends the account's password by SMS to its bound phone; the outbox entry holds
		// the number, then the text.
		assertEquals(0, run(new AccountRequest(1, "80000001", handler), 5632).arg1);
		assertEquals("13800000001", st.smsOutbox.get(0)[0]);
		assertTrue(st.smsOutbox.get(0)[1].contains("pw1"));
	}

	@Test
	public void accountSize2AddsTheFriend() {
		st.addAccount("80000002", "x", "");
		// Mode 2 adds the given account to the signed-in user's friend list.
		assertEquals(0, run(new AccountRequest(2, "80000002", handler), 5648).arg1);
		assertTrue(st.account("80000001").friends.contains("80000002"));
	}

	@Test
	public void regTimeIsTheAccountsRegistrationTime() {
		// Milliseconds go through unchanged, so no unit conversion happens on the way.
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
		// The picture URLs are joined by commas in the order they were added, and the notice
		// becomes the result message.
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
		// The activity URL gets "?id=" plus the signed-in account appended.
		assertEquals("http://act/x?id=80000001", req.getUserProfile().getUrl());
	}

	@Test
	public void balanceOfTheAccount() {
		st.setBalance("80000001", 1250, 300);
		st.account("80000001").points = 7;
		BalanceRequest req = new BalanceRequest(handler);
		assertEquals(0, run(req, 4640).arg1);
		// The server amounts are hundredths: 1250 becomes "12.50" and 300 becomes "3.00".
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
		// -1003 is the server's result for an unknown account, and getErrorMessage maps it to the
		// fixed account error text.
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
		// For this request a result code of -12 still counts as success.
		assertEquals(-12, run(req, 4672).arg1);
		assertTrue(req.isSuccess());
		assertEquals("来电显示缴费", req.getTitle());
		assertEquals("50元/年", req.getPayItems().get(1).text);
		// The first pay item is reported as selected, "1"; the single comment becomes one label.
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
		// Two friends fit on one page, so the total is 1.
		assertEquals(1, req.getTotalPage());
		Contact c = req.getContacts().get(0);
		assertEquals("80000002", c.account);
		assertEquals("13900000002", c.phones.get(0));
		// The initial is the lower-case first letter of the nickname's pinyin, "z" for 张三.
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
		// Only the remaining friend comes back as a vcard, and the removed one is reported in the
		// removed ids.
		assertEquals(1, req.getVcards().size());
		assertEquals("80000003", req.getDelRosterIds()[0]);
		RosterRequest again = new RosterRequest(handler);
		run(again, 5072);
		// A second roster request gets null, so the removed ids are delivered only once.
		assertEquals(null, again.getDelRosterIds());
	}

	@Test
	public void dialBannersKeepTheUnexpiredOnes() {
		st.addBanner("4", "1", "横幅", "http://b/1.png", "http://b/1", "2099-12-31");
		st.addBanner("4", "2", "旧横幅", "http://b/2.png", "http://b/2", "2001-01-01");
		st.addBanner("3", "3", "别处", "http://b/3.png", "http://b/3", "2099-12-31");
		// Only the unexpired banner added under "4" comes back; the expired one and the one under
		// "3" are left out.
		DialBannerRequest req = new DialBannerRequest(handler, "480");
		assertEquals(0, run(req, 5459).arg1);
		assertEquals(1, req.getDials().size());
		assertEquals("http://b/1.png", req.getDials().get(0).getUrl());
	}

	@Test
	public void backupDomainAnswersWhenThePrimaryIsDead() throws Exception {
		// The primary domain now answers every request with 500, while the other domains still
		// point at ApiServer.
		setDomain("vMastDomain", domain(500, null));
		st.setBalance("80000001", 100, 0);
		BalanceRequest req = new BalanceRequest(handler);
		// A short retry delay keeps the three tries on the failing domain fast.
		req.retryDelayMs = 10;
		Message m = run(req, 4640);
		// Exactly three tries reach the failing domain before the answer comes, with status 200,
		// from ApiServer.
		assertEquals(3, hits.get());
		assertEquals(0, m.arg1);
		assertEquals(200, m.arg2);
		assertEquals("1.00", req.getLeaveMoney());
	}

	@Test
	public void notFoundEndsTheRetriesBeforeTheBackup() throws Exception {
		setDomain("vMastDomain", domain(404, null));
		BalanceRequest req = new BalanceRequest(handler);
		req.retryDelayMs = 10;
		Message m = run(req, 4640);
		// A 404 stops at the first try, with no retries and no backup, and the 404 status reaches
		// arg2.
		assertEquals(1, hits.get());
		assertEquals(404, m.arg2);
		assertFalse(req.isResultOk());
		assertEquals(null, req.getLeaveMoney());
	}

	@Test
	public void withNoServerDomainsTheRequestReportsTheNetworkError() {
		// With no HBSystem row every domain reads as "", so no request can be made at all.
		new SqlDatabase().getWritableDatabase().delete("HBSystem", null, null);
		assertEquals("", DomainConfig.getVMastDomain());
		BalanceRequest req = new BalanceRequest(handler);
		req.retryDelayMs = 10;
		Message m = run(req, 4640);
		assertEquals(-101, m.arg1);
		// arg2 stays 0 because no HTTP status was received, and arg1 -101 maps to the network
		// error text.
		assertEquals(0, m.arg2);
		assertEquals("亲，您的网络不太给力喔，请稍后重试", req.getErrorMessage(m.arg1));
	}

	@Test
	public void unlistedErrorCodeGivesTheServersDescription() {
		st.addAccount("80000009", "x", "");
		AccountRequest req = new AccountRequest(1, "80000009", handler);
		Message m = run(req, 5632);
		// The account has no bound phone; -1 has no listed text, so the server's own description
		// is returned.
		assertEquals(-1, m.arg1);
		assertEquals("该账号未绑定手机", req.getErrorMessage(m.arg1));
	}

	@Test
	public void balanceWithoutLevelOrDates() {
		st.account("80000001").userLevel = 0;
		BalanceRequest req = new BalanceRequest(handler);
		assertEquals(0, run(req, 4640).arg1);
		// A level of 0 on the server is reported as -1, and the missing dates as "0".
		assertEquals(-1, req.getUserLevel());
		assertEquals("0", req.getPresentMoneyDate());
		assertEquals("0", req.getLeaveMoneyDate());
	}

	@Test
	public void aContactPageIsNotAskedTwiceAtOnce() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		// The contact domain answers 404, but only after the latch opens, so the first request
		// stays in flight.
		setDomain("snsMastDomain", domain(404, gate));
		ContactListRequest first = new ContactListRequest(handler, 1);
		first.retryDelayMs = 10;
		Thread running = new Thread(first);
		running.start();
		// Waits up to 2 seconds until the first request has reached the server.
		for (int i = 0; i < 200 && hits.get() == 0; i++)
			Thread.sleep(10);
		// asked while the first still waits for its answer: skipped, nothing sent, nothing asked
		new ContactListRequest(handler, 2).run();
		// Releases the held answer; the first request then gets its 404 and sends its message.
		gate.countDown();
		running.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		// One hit and the first task as sender show that the second request neither called the
		// server nor sent a message.
		assertEquals(1, hits.get());
		assertSame(first, reply.obj);
		setDomain("snsMastDomain", ApiServer.BASE);
		// After the first request has finished, a new one for page 1 runs normally, so the
		// in-flight guard has been released.
		assertEquals(0, run(new ContactListRequest(handler, 1), 4208).arg1);
	}
}
