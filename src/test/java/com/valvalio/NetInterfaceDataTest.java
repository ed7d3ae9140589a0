/*
 * Drives the NetInterfaceData request methods through the test handler against the server from
 * ServerTestBase. Each test checks the result code a call returns and what the call leaves in the
 * beans it fills. A login token only counts once the server's sessions map ties it to the expected
 * account.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.data.flowplatform.LoginReqBean;
import com.valvalio.data.flowplatform.LoginRspBean;
import com.valvalio.main.flowassistant.NetInterfaceData;

import org.junit.Test;

/** The app's request layer (NetInterfaceData over HttpService) against the stand-in server. */
public class NetInterfaceDataTest extends ServerTestBase {

	/**
	 * Builds a login request and returns only the call's result code; the tests read the filled
	 * beans back from handler.netData afterwards.
	 */
	private String login(String name, String password) {
		LoginReqBean req = new LoginReqBean();
		req.setLogType("3");
		req.setLoginName(name);
		req.setCode(password);
		return handler.netData.connection16_login_flow_platform(null, "FA10021", "127.0.0.1", req);
	}

	@Test
	public void loginFillsTheLoginBeanWithTokenAndAccount() {
		assertEquals("0000", login("alice", "secret1"));
		LoginRspBean bean = handler.netData.getLoginRspBean();
		assertEquals("10001", bean.getAccountId());
		assertEquals("13800000001", bean.getSvcNum());
		assertEquals("10001", server.sessions.get(bean.getToken()));
	}

	@Test
	public void wrongPasswordBringsTheServersRefusal() {
		assertEquals("0001", login("alice", "secret2"));
		assertEquals("用户名或密码错误", handler.netData.getRspInfoBean().getRspInfo());
		// A refused login must leave the server without any session.
		assertTrue(server.sessions.isEmpty());
	}

	@Test
	public void accountBookFillsTheFlowBooksOfTheLoggedInAccount() {
		login("bob", "secret2");
		// Copying the login bean onto the handler gives the next request its session; without it,
		// as the last test shows, the same call returns 9901.
		handler.loginRspBean = handler.netData.getLoginRspBean();
		NetInterfaceData net = handler.netData;
		assertEquals("0000", net.connection18_getaccount_book(null, "FA10008", "1.0", "10002"));
		assertEquals(2, net.getFlowBookList().size());
		assertEquals("200", net.getFlowBookList().get(0).getResNum());
	}

	@Test
	public void accountBookWithoutSessionIsRefused() {
		assertEquals("9901", handler.netData.connection18_getaccount_book(null, "FA10008", "1.0", "10002"));
		assertNotNull(handler.netData.getRspInfoBean().getRspInfo());
	}
}
