/*
 * Parses XML response bodies, given as byte arrays, into the caller's beans, lists, maps or
 * reflectively built entity objects. Each method builds its own Android pull parser over the
 * bytes, walks the events to END_DOCUMENT and matches start-tag names ignoring case. It reads
 * text-only elements with nextText and uses container end tags to mark when a list item is
 * finished. Most methods return the RspCode text, or a default when that element is missing, and
 * write everything else into arguments the caller passes in. The reflective methods map tag names
 * onto field names through getAccessibleFieldList, and calls share no parsing state.
 */
package com.valvalio.xml;

import android.content.Context;
import android.util.Xml;

import com.valvalio.data.flowplatform.AccountFlow;
import com.valvalio.data.flowplatform.AccountFlowQuery;
import com.valvalio.data.flowplatform.AlterFriendBean;
import com.valvalio.data.flowplatform.BindingNumBean;
import com.valvalio.data.flowplatform.BuyFlowBean;
import com.valvalio.data.flowplatform.FlowAllotCurentRecord;
import com.valvalio.data.flowplatform.FlowBillBean;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.FlowGiveOrder;
import com.valvalio.data.flowplatform.FlowTypeBean;
import com.valvalio.data.flowplatform.GivePhoneRspBean;
import com.valvalio.data.flowplatform.GroupCanSelectNumBean;
import com.valvalio.data.flowplatform.GroupMemberUseFlowBean;
import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.data.flowplatform.LoginRspBean;
import com.valvalio.data.flowplatform.MyOrderInfo;
import com.valvalio.data.flowplatform.RealnameAuthenticationBean;
import com.valvalio.data.flowplatform.RegisterUserInformation;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.data.flowplatform.ResTypeBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.flowplatform.RspInfoBean;
import com.valvalio.data.flowplatform.ShareGroup;
import com.valvalio.data.flowplatform.TotalFlowNumBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XML {
	/**
	 * Only release() touches this field; none of the parsing methods read it, so they work whether
	 * or not it is set.
	 */
	public Context context;
	public String filePath;

	/**
	 * Drops the context reference and then asks the VM to collect garbage; parsing methods keep
	 * working after this because they build a fresh parser on each call.
	 */
	public void release() {

		if (context != null) {
			context = null;
		}
		// System.gc is only a request, so the VM may ignore it and nothing here waits for
		// collection to finish.
		System.gc();
	}


	/**
	 * Reads RspCode, RspInfo and ProvOrderID into rspCode, RspInfo and givePhoneRspBean. When a tag
	 * repeats, the later value overwrites the earlier one.
	 */
	public String parse_give_phone(byte[] data,
			GivePhoneRspBean givePhoneRspBean, RspInfoBean RspInfo) throws Exception {
		// The whole array is parsed as UTF-8; malformed XML raises an XmlPullParserException that
		// leaves through the throws clause, and any values already set on the beans stay set.
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		// This default is returned unchanged when the document has no RspCode element, so callers
		// get a non-null code even for an empty response body.
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				// Names are compared ignoring case, so RspCode, RSPCODE and rspcode all match;
				// nextText reads the element's text and throws if the element has child elements
				// instead.
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("ProvOrderID")) {
					temp = pullParser.nextText();
					givePhoneRspBean.setProvOrderID(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// nextText leaves the parser on the element's own END_TAG, so this next() steps past
			// it; closing tags of text-only elements therefore never reach the END_TAG case, here
			// or in the other parsers of this class, and only container closings do.
			event = pullParser.next();
		}

		return rspCode;
	}
	
	/**
	 * Status-only parse: RspCode is returned, RspInfo is written into the bean and every other
	 * element is walked past without effect, whatever its nesting depth.
	 */
	public String parse_is_succeed_common(byte[] data, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		// With no RspCode in the response this default comes back, while RspInfo keeps whatever
		// the caller's bean held before the call.
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}

	
	/**
	 * Copies each recognised text element of a login response into loginRspBean, one setter per
	 * tag. Matching is by name only, not by position, so a tag is picked up at any depth. Unknown
	 * tags are ignored, and a tag that occurs twice leaves the later text in the bean.
	 */
	public String parselogin_flow_platform(byte[] data,
			LoginRspBean loginRspBean, RspInfoBean RspInfo) throws Exception
			 {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				// RspCode and RspInfo are tested first, so those two elements never reach a
				// loginRspBean setter.
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("AccountId")) {
					temp = pullParser.nextText();
					loginRspBean.setAccountId(temp);
				} else if (tag.equalsIgnoreCase("AccountType")) {
					temp = pullParser.nextText();
					loginRspBean.setAccountType(temp);
				} else if (tag.equalsIgnoreCase("Password")) {
					temp = pullParser.nextText();
					loginRspBean.setPassword(temp);
				} else if (tag.equalsIgnoreCase("LoginName")) {
					temp = pullParser.nextText();
					loginRspBean.setLoginName(temp);
				} else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText();
					loginRspBean.setSvcNum(temp);

				} else if (tag.equalsIgnoreCase("UserName")) {
					temp = pullParser.nextText();
					loginRspBean.setUserName(temp);
				} else if (tag.equalsIgnoreCase("NickName")) {
					temp = pullParser.nextText();
					loginRspBean.setNickName(temp);

				} else if (tag.equalsIgnoreCase("Sex")) {
					temp = pullParser.nextText();
					loginRspBean.setSex(temp);

				} else if (tag.equalsIgnoreCase("CertType")) {
					temp = pullParser.nextText();
					loginRspBean.setCertType(temp);

				} else if (tag.equalsIgnoreCase("CertNum")) {
					temp = pullParser.nextText();
					loginRspBean.setCertNum(temp);

				} else if (tag.equalsIgnoreCase("Birth")) {
					temp = pullParser.nextText();
					loginRspBean.setBirth(temp);

				} else if (tag.equalsIgnoreCase("Province")) {
					temp = pullParser.nextText();
					loginRspBean.setProvince(temp);

				} else if (tag.equalsIgnoreCase("RegionId")) {
					temp = pullParser.nextText();
					loginRspBean.setRegionId(temp);

				} else if (tag.equalsIgnoreCase("CountyId")) {
					temp = pullParser.nextText();
					loginRspBean.setCountyId(temp);

				} else if (tag.equalsIgnoreCase("Address")) {
					temp = pullParser.nextText();
					loginRspBean.setAddress(temp);

				} else if (tag.equalsIgnoreCase("Email")) {
					temp = pullParser.nextText();
					loginRspBean.setEmail(temp);

				} else if (tag.equalsIgnoreCase("MobilePhone")) {
					temp = pullParser.nextText();
					loginRspBean.setMobilePhone(temp);

				} else if (tag.equalsIgnoreCase("UserLevel")) {
					temp = pullParser.nextText();
					loginRspBean.setUserLevel(temp);

				} else if (tag.equalsIgnoreCase("RealnameFlag")) {
					temp = pullParser.nextText();
					loginRspBean.setRealNameFlag(temp);

				} else if (tag.equalsIgnoreCase("FixPhone")) {
					temp = pullParser.nextText();
					loginRspBean.setFixPhone(temp);

				} else if (tag.equalsIgnoreCase("QqNum")) {
					temp = pullParser.nextText();
					loginRspBean.setQqNum(temp);

				} else if (tag.equalsIgnoreCase("WexinNum")) {
					temp = pullParser.nextText();
					loginRspBean.setWexinNum(temp);

				} else if (tag.equalsIgnoreCase("BindSvcnumFlag")) {
					temp = pullParser.nextText();
					loginRspBean.setBindSvcnumFlag(temp);

				} else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();
					loginRspBean.setCreateTime(temp);

				} else if (tag.equalsIgnoreCase("Creater")) {
					temp = pullParser.nextText();
					loginRspBean.setCreater(temp);

				} else if (tag.equalsIgnoreCase("ActiveTime")) {
					temp = pullParser.nextText();
					loginRspBean.setActiveTime(temp);

				} else if (tag.equalsIgnoreCase("InactiveTime")) {
					temp = pullParser.nextText();
					loginRspBean.setInactiveTime(temp);

				} else if (tag.equalsIgnoreCase("PayPwdFlag")) {
					temp = pullParser.nextText();
					loginRspBean.setPayPwdFlag(temp);

				} else if (tag.equalsIgnoreCase("UserPhotoFlag")) {
					temp = pullParser.nextText();
					loginRspBean.setUserPhotoFlag(temp);

				} else if (tag.equalsIgnoreCase("Token")) {
					temp = pullParser.nextText();
					loginRspBean.setToken(temp);

				} else if (tag.equalsIgnoreCase("AreaCode")) {
					temp = pullParser.nextText();
					loginRspBean.setAreaCode(temp);

				} else if (tag.equalsIgnoreCase("CountyCode")) {
					temp = pullParser.nextText();
					loginRspBean.setCountyCode(temp);

				}else if (tag.equalsIgnoreCase("JpushAlias")) {
					temp = pullParser.nextText();
					loginRspBean.setJpushAlias(temp);

				}else if (tag.equalsIgnoreCase("JpushTags")) {
					temp = pullParser.nextText();
					loginRspBean.setJpushTags(temp);

				}
				break;
			// Nothing is done on closing tags because each login field is written directly when
			// its start tag is read.
			case XmlPullParser.END_TAG:

				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}

	/**
	 * Builds one FlowBookBean per FlowBook element and appends it to fbeanlist when that element
	 * closes, so the list follows document order. RspInfo goes into the shared info bean, and
	 * TotalResNum is held aside until the first book is complete.
	 */
	public String parse_accountbook(byte[] data,
			List<FlowBookBean> fbeanlist, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		FlowBookBean fbean = null;
		// Records whether the held TotalResNum has already been handed to a book, so later books
		// never receive it.
		Boolean AddTotalResNum=false;
		// Stays empty if the response has no TotalResNum, or if that element comes only after the
		// first FlowBook has closed; in either case the first book gets the empty string.
		String TotalResNum="";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("TotalResNum")) {
					temp = pullParser.nextText();
					TotalResNum=temp;
				} else if (tag.equalsIgnoreCase("FlowBook")) {
					// A new bean per FlowBook keeps books apart. Book fields must sit inside a
					// FlowBook, because fbean is null until the first one opens and a setter call
					// on it would throw NullPointerException.
					fbean = new FlowBookBean();
				} else if (tag.equalsIgnoreCase("FlowBookId")) {
					temp = pullParser.nextText();
					fbean.setFlowBookId(temp);

				} else if (tag.equalsIgnoreCase("AccountId")) {
					temp = pullParser.nextText();
					fbean.setAccountId(temp);
				} else if (tag.equalsIgnoreCase("ResType")) {
					temp = pullParser.nextText();
					fbean.setResType(temp);
				} else if (tag.equalsIgnoreCase("ResTypeName")) {
					temp = pullParser.nextText();
					fbean.setResTypeName(temp);
				} else if (tag.equalsIgnoreCase("ResNum")) {
					temp = pullParser.nextText();
					fbean.setResNum(temp);
				} else if (tag.equalsIgnoreCase("AllotResNum")) {
					temp = pullParser.nextText();
					fbean.setAllotResNum(temp);
				} else if (tag.equalsIgnoreCase("ResUnit")) {
					temp = pullParser.nextText();
					fbean.setResUnit(temp);
				} else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText();
					fbean.setSvcNum(temp);
				} else if (tag.equalsIgnoreCase("ResRegionId")) {
					temp = pullParser.nextText();
					fbean.setResRegionId(temp);
				} else if (tag.equalsIgnoreCase("ResRegionName")) {
					temp = pullParser.nextText();
					fbean.setResRegionName(temp);
				} else if (tag.equalsIgnoreCase("TotalFlowNumBean")) {
					temp = pullParser.nextText();
					fbean.setTotalFlowNum(temp);
				} else if (tag.equalsIgnoreCase("ActiveTime")) {
					temp = pullParser.nextText();
					fbean.setActiveTime(temp);
				} else if (tag.equalsIgnoreCase("InactiveTime")) {
					temp = pullParser.nextText();
					fbean.setInactiveTime(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// Only container ends reach this case. Example: two FlowBook elements and a
				// TotalResNum of 500 appearing before them give a list of two beans, and only the
				// first carries 500.
				if (tag.equalsIgnoreCase("FlowBook") && fbean != null) {
					// the account-wide total is stored on the first book only
					if(AddTotalResNum==false){
						fbean.setTotalResNum(TotalResNum);
						AddTotalResNum=true;
					}
					fbeanlist.add(fbean);
				}
				
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}

	/**
	 * Collects one RelevanceFriendBean per Fa element into flist. RspInfo is read but discarded,
	 * so the returned code is the only outcome reported besides the list.
	 */
	public String parse_relevance_phone(byte[] data, List<RelevanceFriendBean> flist) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		RelevanceFriendBean fbean = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					// Read only so that the parser moves past the element; the message text is not
					// kept.
					temp = pullParser.nextText();
				} else if (tag.equalsIgnoreCase("Fa")) {
					// Each Fa starts a fresh bean. The field branches below need an open Fa,
					// because fbean is null before the first one and a setter call would throw.
					fbean = new RelevanceFriendBean();
				} else if (tag.equalsIgnoreCase("RelationId")) {
					temp = pullParser.nextText();
					fbean.setRelationId(temp);

				} else if (tag.equalsIgnoreCase("AccoutId")) {
					// The tag is matched as AccoutId and its text is passed to setAccountId.
					temp = pullParser.nextText();
					fbean.setAccountId(temp);
				} else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText();
					fbean.setSvcNum(temp);
				} else if (tag.equalsIgnoreCase("Status")) {
					temp = pullParser.nextText();
					fbean.setStatus(temp);
				} else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();
					fbean.setCreateTime(temp);
				} else if (tag.equalsIgnoreCase("ActiveTime")) {
					temp = pullParser.nextText();
					fbean.setActiveTime(temp);
				} else if (tag.equalsIgnoreCase("InactiveTime")) {
					temp = pullParser.nextText();
					fbean.setInactiveTime(temp);
				} else if (tag.equalsIgnoreCase("Name")) {
					temp = pullParser.nextText();
					fbean.setName(temp);
				} else if (tag.equalsIgnoreCase("AccNo")) {
					temp = pullParser.nextText();
					fbean.setAccNo(temp);
				}else if (tag.equalsIgnoreCase("Intimacy")) {
					temp = pullParser.nextText();
					fbean.setIntimacy(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// Appended on close, so a bean enters the list only after all of its fields have
				// been read.
				if (tag.equalsIgnoreCase("Fa") && fbean != null) {
					flist.add(fbean);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}	
	
	
	/**
	 * Puts five recognised values into hashTable, keyed by the tag exactly as written in the
	 * document. Matching ignores case but the key keeps the document's case, so
	 * <rspcode>0000</rspcode> is stored under "rspcode", not "RspCode". RspCode is both stored and
	 * returned, and a key that is already present is overwritten.
	 */
	public String parse_RelevanceNum(byte[] data, Hashtable<String,String> hashTable) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
					// The code goes into the table as well as the return value, so a caller
					// holding only the table can still read it.
					hashTable.put(tag, temp);
				}  
				else if (tag.equalsIgnoreCase("AccoutNum")) {
					temp = pullParser.nextText();
					hashTable.put(tag, temp);

				} 
				else if (tag.equalsIgnoreCase("RelationNum")) {
					temp = pullParser.nextText();
					hashTable.put(tag, temp);
				}  
				else if (tag.equalsIgnoreCase("Nm")) {
					temp = pullParser.nextText();
					hashTable.put(tag, temp);
				}  
				else if (tag.equalsIgnoreCase("FeeNum")) {
					temp = pullParser.nextText();
					hashTable.put(tag, temp);
				}  
				break;
				
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}	
	
	
	/**
	 * Reads only RspCode and TotalFlowNum. RspInfo and every other tag are ignored, so no message
	 * text reaches the caller from this parse.
	 */
	public String parse_totalFlowNum(byte[] data,TotalFlowNumBean totalFlowNum) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("TotalFlowNum")) {
					temp = pullParser.nextText();
					// A repeated TotalFlowNum overwrites the earlier value, so the bean ends up
					// holding the last one in the document.
					totalFlowNum.setTotalFlowNum(temp);

				} 
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}	
	
	/**
	 * Both the message and CheckFlag go into authBean, and only the code is returned.
	 */
	public String parse_realnameAuthentication(byte[] data,RealnameAuthenticationBean authBean) throws Exception{
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					// The code is both returned and, through the same parse, accompanied by the
					// message and CheckFlag written into authBean.
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					authBean.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("CheckFlag")) {
					temp = pullParser.nextText();
					authBean.setCheckFlag(temp);
				} 
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}
	
	/**
	 * Status-only parse, the same as parse_is_succeed_common except that RspInfo is written into
	 * an AlterFriendBean.
	 */
	public String parse_alterfriend(byte[] data, AlterFriendBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}
	
	
	/**
	 * Creates a FlowBillBean per FlowOrder element and appends it to list when that element
	 * closes. Order fields must appear inside a FlowOrder, because listBean is null until the
	 * first one opens.
	 */
	public String parse_FlowBillNumList(byte[] data, ArrayList<FlowBillBean> list, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		FlowBillBean listBean = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) { 
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("FlowOrder")) {
					// A new bean per FlowOrder so that fields of one bill never overwrite those of
					// the previous bill already in the list.
					listBean = new FlowBillBean();
				} else if (tag.equalsIgnoreCase("OrderId")) {
					temp = pullParser.nextText();
					listBean.setOrderId(temp);

				} else if (tag.equalsIgnoreCase("AccountId")) {
					temp = pullParser.nextText();
					listBean.setAccountId(temp);
				}else if (tag.equalsIgnoreCase("FlowBookId")) {
					temp = pullParser.nextText();
					listBean.setFlowBookId(temp);
				}else if (tag.equalsIgnoreCase("OrderTypeName")) {
					temp = pullParser.nextText();
					listBean.setOrderTypeName(temp);
				} else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();
					listBean.setCreateTime(temp);
				} else if (tag.equalsIgnoreCase("FlowNum")) {
					temp = pullParser.nextText();
					listBean.setFlowNum(temp);
				} else if (tag.equalsIgnoreCase("ResType")) {
					temp = pullParser.nextText();
					listBean.setResType(temp);
				}else if (tag.equalsIgnoreCase("ResTypeName")) {
					temp = pullParser.nextText();
					listBean.setResTypeName(temp);
				}else if(tag.equalsIgnoreCase("Remark"))
				{
					temp = pullParser.nextText();
					listBean.setRemark(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// Only container closings arrive here, since nextText consumes leaf end tags, and
				// a FlowOrder end always follows its own start, which set listBean.
				if (tag != null && tag.equalsIgnoreCase("FlowOrder")) {
					list.add(listBean);
				}
				break;
			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}

	
	/**
	 * Fills a BindingNumBean with the message, IfRelation and SvcNum; unlike most parsers here,
	 * the message lands in the same bean as the data instead of a separate info bean.
	 */
	public String parse_BindingNum(byte[] data, BindingNumBean bindingNumBean) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					bindingNumBean.setRspInfo(temp);
				}else if (tag.equalsIgnoreCase("IfRelation")) {
					temp = pullParser.nextText();
					bindingNumBean.setIfRelation(temp);
				}else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText();
					bindingNumBean.setSvcNum(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	
	

	
	/**
	 * Status-only parse; its loop behaves like parse_is_succeed_common, returning RspCode and
	 * storing RspInfo.
	 */
	public String parse_getAlterBindingNumStatus(byte[] data, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	
		
	
	/**
	 * Reads RespCode and RespDesc rather than RspCode and RspInfo, so a response using the Rsp
	 * names returns the default code and leaves the bean untouched.
	 */
	public String parse_validateVerifyCode(byte[] data, RspInfoBean RespInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RespCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RespDesc")) {
					temp = pullParser.nextText();
					// The description text is stored through setRspInfo, so callers read it from
					// the same property as in the other parsers.
					RespInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	
	
	/**
	 * Reads UserName, Sex and CardNo into registerUserInformation and RspInfo into the info bean;
	 * CardNo's text is stored with setCertNum.
	 */
	public String parse_getUserInformation(byte[] data,RegisterUserInformation registerUserInformation,
			RspInfoBean RspInfo) throws Exception
			 {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("UserName")) {
					temp = pullParser.nextText();
					registerUserInformation.setUserName(temp);
				} else if (tag.equalsIgnoreCase("Sex")) {
					temp = pullParser.nextText();
					registerUserInformation.setSex(temp);
				} else if (tag.equalsIgnoreCase("CardNo")) {
					temp = pullParser.nextText();
					registerUserInformation.setCertNum(temp);
				}
				break;
				
			case XmlPullParser.END_TAG:

				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}		
		
	
	/**
	 * Status-only parse, behaving like parse_is_succeed_common: RspCode returned, RspInfo stored,
	 * every other element skipped.
	 */
	public String parse_userregister(byte[] data, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	

	/**
	 * Another status-only parse with the same loop as parse_is_succeed_common; a response without
	 * RspCode returns the default code.
	 */
	public String parse_simpleParseData(byte[] data, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}
	/**
	 * Turns a response into a list of string maps. With XmlKey set, each XmlKey element opens a
	 * new map, each following text element is stored under its tag, and the map is appended when
	 * XmlKey closes. With XmlKey empty, all text elements go into one map that is appended once.
	 * Response, RspCode and RspInfo never enter a map. Example: XmlKey "Item" and two Item
	 * elements holding Id 1 and Id 2 yield the maps {Id=1} and {Id=2}.
	 */
	public String parse_GeneralParseData(byte[] data, String XmlKey,
			List<HashMap<String, String>> XmlList, RspInfoBean rspInfoBean)
			throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		HashMap<String, String> listbean = null;
		Boolean setXmlList=false;
		
		// with no item key the whole response is collected into a single map
		if (XmlKey.equals("")) {
			listbean = new HashMap<String, String>();
		}
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				// The root is skipped before the generic branches so that nextText is never called
				// on it; with its children it would throw.
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					rspInfoBean.setRspInfo(temp);
					break;
				}

				// In single-map mode every other start tag is read as text, so apart from Response
				// the response must contain no nested containers.
				if (XmlKey.equals("")) {

					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase(XmlKey)) {
					listbean = new HashMap<String, String>();
				} else {
					// Elements before the first XmlKey element are dropped because listbean is
					// still null. listbean is not reset on close, so text elements between one
					// item's close and the next item's open go into the previous map.
					if (listbean != null) {
						temp = pullParser.nextText();
						listbean.put(tag, temp);
					}
				}

				break;

			case XmlPullParser.END_TAG:

				tag = pullParser.getName();

				// Leaf end tags never get here, so for a flat response the first END_TAG seen is
				// </Response>, after every field has been read; the flag keeps the single map from
				// being added a second time.
				if (XmlKey.equals("")) {
					if (!setXmlList) {
						XmlList.add(listbean);
						setXmlList=true;
					}
				} else if (tag != null && tag.equalsIgnoreCase(XmlKey)) {
					
					// Each XmlKey close appends the current map; because a new map is created at
					// the next XmlKey start, earlier entries are not written to again by later
					// items.
					XmlList.add(listbean);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}


		return rspCode;
	}
	
	/**
	 * Splits a group-assignment response into a summary map of group totals and one map per Fa
	 * member entry, then returns them all in XmlList with the summary first and members in
	 * document order.
	 */
	public String parseGroupMemAssigneFlow(byte[] data,
			List<HashMap<String, String>> XmlList, RspInfoBean rspInfoBean)
			throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		// Created up front so the summary map exists and is added at </Response> even when none of
		// the summary tags appear.
		HashMap<String, String> listbean = new HashMap<String, String>();
		HashMap<String, String> listbean_fa = null;

		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		// Starts as an empty string here rather than null; the value is always overwritten by
		// nextText before it is used.
		String temp = "";
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					rspInfoBean.setRspInfo(temp);
				}

				else if (tag.equalsIgnoreCase("GroupName") ) {
					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase("ShareResNum") ) {
					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase("NotResNum") ) {
					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase("OverResNum") ) {
					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase("SuccessNum")
) {
					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase("FailureNum")
) {
					temp = pullParser.nextText();
					listbean.put(tag, temp);

				}

				else if (tag.equalsIgnoreCase("Fa")) {
					listbean_fa = new HashMap<String, String>();
				}

				else if (tag.equalsIgnoreCase("SvcNum")) {
					// Member fields that come before the first Fa opens are skipped because
					// listbean_fa is still null at that point.
					if (listbean_fa != null) {
						temp = pullParser.nextText();
						listbean_fa.put(tag, temp);
					}
				} else if (tag.equalsIgnoreCase("MemberName") ) {
					if (listbean_fa != null) {
						temp = pullParser.nextText();
						listbean_fa.put(tag, temp);
					}
				} else if (tag.equalsIgnoreCase("ErrorCode")) {
					if (listbean_fa != null) {
						temp = pullParser.nextText();
						listbean_fa.put(tag, temp);
					}
				}

				break;

			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// Each Fa close appends its member map in order; with two Fa entries the final
				// list holds three maps once </Response> has been seen.
				if (tag.equalsIgnoreCase("Fa")) {
					XmlList.add(listbean_fa);
				} else if (tag.equalsIgnoreCase("Response")) {
					// group summary goes first, followed by the member entries
					XmlList.add(0, listbean);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	
	
	/**
	 * Uses the same list-of-maps scheme as the keyed parse_GeneralParseData, except that Response
	 * is not skipped by name and GoodsImage is never read as text. In keyed mode the Response root
	 * does no harm, because listbean is still null when it opens.
	 */
	public String parse_getBuyFLowDetai(byte[] data, String XmlKey,
			List<HashMap<String, String>> XmlList, RspInfoBean rspInfoBean)
			throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		HashMap<String, String> listbean = null;
		Boolean setXmlList=false;
		
		// With no item key, one map collects every text element of the response, as in
		// parse_GeneralParseData.
		if (XmlKey.equals("")) {
			listbean = new HashMap<String, String>();
		}
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					rspInfoBean.setRspInfo(temp);
					break;
				}

				if (XmlKey.equals("")) {

					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase(XmlKey)) {
					listbean = new HashMap<String, String>();
				} else {
					// GoodsImage is a container element, its children are read as separate entries
					if (listbean != null && !tag.equals("GoodsImage")) { 
						temp = pullParser.nextText();
						listbean.put(tag, temp);
					}
				}

				break;

			case XmlPullParser.END_TAG:

				tag = pullParser.getName();

				// Same single-add rule as in parse_GeneralParseData: the one map is appended at
				// the first container close, and the flag stops it being added again.
				if (XmlKey.equals("")) {
					if (!setXmlList) {
						XmlList.add(listbean);
						setXmlList=true;
					}
				} else if (tag != null && tag.equalsIgnoreCase(XmlKey)) {
					
					XmlList.add(listbean);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}


		return rspCode;
	}		

	/**
	 * Works like the keyed parse_GeneralParseData but treats FaGroup as a second item element. An
	 * XmlKey or FaGroup start opens a new map, and at each XmlKey or FaGroup close the current map
	 * is appended, so the list follows the order in which those elements close.
	 */
	public String parse_GetShareFlowDetailData(byte[] data, String XmlKey,
			List<HashMap<String, String>> XmlList, RspInfoBean rspInfoBean)
			throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		HashMap<String, String> listbean = null;
		Boolean setXmlList=false;
		
		if (XmlKey.equals("")) {
			listbean = new HashMap<String, String>();
		}
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				// The root is skipped for the same reason as in parse_GeneralParseData: nextText
				// would throw on an element with children.
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					rspInfoBean.setRspInfo(temp);
					break;
				}

				if (XmlKey.equals("")) {

					temp = pullParser.nextText();
					listbean.put(tag, temp);

				} else if (tag.equalsIgnoreCase(XmlKey) || tag.equalsIgnoreCase("FaGroup")) {
					// FaGroup is always an item boundary whatever XmlKey the caller passes, so its
					// own text children start a fresh map.
					listbean = new HashMap<String, String>();
				} else {
					if (listbean != null) {
						temp = pullParser.nextText();
						listbean.put(tag, temp);
					}
				}

				break;

			case XmlPullParser.END_TAG:

				tag = pullParser.getName();

				if (XmlKey.equals("")) {
					if (!setXmlList) {
						XmlList.add(listbean);
						setXmlList=true;
					}
				} else if (tag != null && (tag.equalsIgnoreCase(XmlKey) || tag.equalsIgnoreCase("FaGroup")) ) {
					
					XmlList.add(listbean);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}


		return rspCode;
	}	
	
	/**
	 * Builds one ItemListBean per CacheInfo element and adds it to BuyFlowList on close. Item
	 * fields need an open CacheInfo, because listBean starts as null.
	 */
	public String parse_getbuyflowlist(byte[] data, List<ItemListBean> BuyFlowList,
			RspInfoBean RspInfo) throws Exception 
			 {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		ItemListBean listBean = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("CacheInfo")) {
					listBean = new ItemListBean();
				} else if (tag.equalsIgnoreCase("DictName")) {
					temp = pullParser.nextText();
					listBean.setDictName(temp);
				} else if (tag.equalsIgnoreCase("ItemKey")) {
					temp = pullParser.nextText();
					listBean.setItemKey(temp);
				} else if (tag.equalsIgnoreCase("ItemValue")) {
					temp = pullParser.nextText();
					listBean.setItemValue(temp);
				} else if (tag.equalsIgnoreCase("ItemDesc")) {
					temp = pullParser.nextText();
					listBean.setItemDesc(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// The null check means a CacheInfo end with no bean built yet adds nothing;
				// otherwise the bean goes in after all four item fields have been read.
				if (tag.equalsIgnoreCase("CacheInfo")
						&& listBean != null) {
					BuyFlowList.add(listBean);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}

	/**
	 * Copies RspInfo, OrderId and PayString into buyFlowInformation and returns the RspCode text;
	 * any element occurring twice leaves the last value in the bean.
	 */
	public String parse_buyflow(byte[] data, BuyFlowBean buyFlowInformation) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					buyFlowInformation.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("OrderId")) {
					temp = pullParser.nextText();
					buyFlowInformation.setOrderId(temp);
				} else if (tag.equalsIgnoreCase("PayString")) {
					temp = pullParser.nextText();
					buyFlowInformation.setPayString(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;

	}	

	/**
	 * Status-only parse with the same behaviour as parse_is_succeed_common.
	 */
	public String parse_cancelBuyFlow(byte[] data, RspInfoBean RspInfo)
			throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}	
	/**
	 * Builds one ShareGroup per Fa element. RspInfo is consumed but not kept, and group fields
	 * need an open Fa because SG starts as null.
	 */
	public String parse_my_share_group(byte[] data, List<ShareGroup> SGList) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		ShareGroup SG = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
				} else if (tag.equalsIgnoreCase("Fa")) {
					SG = new ShareGroup();
				} else if (tag.equalsIgnoreCase("GroupId")) {
					temp = pullParser.nextText();
					SG.setGroupId(temp);
				} else if (tag.equalsIgnoreCase("GroupName")) {
					temp = pullParser.nextText();
					SG.setGroupName(temp);
				} else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();
					SG.setCreateTime(temp);
				} else if (tag.equalsIgnoreCase("GroupFlowLimit")) {
					temp = pullParser.nextText();
					SG.setGroupFlowLimit(temp);
				} else if (tag.equalsIgnoreCase("ResType")) {
					temp = pullParser.nextText();
					SG.setResType(temp);
				}
				else if (tag.equalsIgnoreCase("GroupIdResTypeName")) {
					temp = pullParser.nextText();
					SG.setResTypeName(temp);
				}
				else if (tag.equalsIgnoreCase("ResNum")) {
					temp = pullParser.nextText();
					SG.setResNum(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// Groups are appended on close, so the list holds them in document order, each
				// with all of its fields read.
				if (tag.equalsIgnoreCase("Fa") && SG != null) {
					SGList.add(SG);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}	

	/**
	 * Uses the same CacheInfo scheme as parse_getbuyflowlist but builds FlowTypeBean entries. The
	 * CacheInfoList wrapper matches an empty branch, so it is neither read as text nor turned into
	 * an entry.
	 */
	public String parse_flow_type(byte[] data, List<FlowTypeBean> flowTypeList) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		FlowTypeBean flowTP = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
				} else if (tag.equalsIgnoreCase("CacheInfoList")) {
				}  else if (tag.equalsIgnoreCase("CacheInfo")) {
					flowTP = new FlowTypeBean();
				} else if (tag.equalsIgnoreCase("DictName")) {
					temp = pullParser.nextText();
					flowTP.setDictName(temp);
				}  else if (tag.equalsIgnoreCase("ItemKey")) {
					temp = pullParser.nextText();
					flowTP.setItemKey(temp);
				}  else if (tag.equalsIgnoreCase("ItemValue")) {
					temp = pullParser.nextText();
					flowTP.setItemValue(temp);
				}  else if (tag.equalsIgnoreCase("ItemDesc")) {
					temp = pullParser.nextText();
					flowTP.setItemDesc(temp);
				}  
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				// Only CacheInfo closings add an entry; the wrapper's close is ignored.
				if (tag.equalsIgnoreCase("CacheInfo") && flowTP != null) {
					flowTypeList.add(flowTP);
				}
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}
	
	/**
	 * Copies the flow balance fields flat into accountFlow. No closing tags are tracked, so a tag
	 * that occurs twice at any depth leaves its last value in the bean.
	 */
	public String parse_account_flow(byte[] data,AccountFlow accountFlow, RspInfoBean rspInfoBean)
		throws Exception{
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while(event != XmlPullParser.END_DOCUMENT) {
			switch(event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName(); 
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText(); 
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText(); 
					rspInfoBean.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("MonthRemainFlow")) {
					temp = pullParser.nextText(); 
					accountFlow.setMonthRemainFlow(temp);
				} else if (tag.equalsIgnoreCase("PackageRemainFlow")) {
					temp = pullParser.nextText(); 
					accountFlow.setPackageRemainFlow(temp);
				} else if (tag.equalsIgnoreCase("UsedFlow")) {
					temp = pullParser.nextText(); 
					accountFlow.setUsedFlow(temp);
				} else if (tag.equalsIgnoreCase("UsedAllFlow")) {
					temp = pullParser.nextText();  
					accountFlow.setUsedAllFlow(temp);
				} else if(tag.equalsIgnoreCase("MemNum")) {
					temp = pullParser.nextText();  
					accountFlow.setMemNum(temp);
				} else if(tag.equalsIgnoreCase("MemType")) {
					temp = pullParser.nextText();  
					accountFlow.setMemType(temp);
				} else if(tag.equalsIgnoreCase("MemID")) {
					temp = pullParser.nextText();  
					accountFlow.setMemID(temp);
				} else if(tag.equalsIgnoreCase("ProductId")) {
					temp = pullParser.nextText();  
					accountFlow.setProductId(temp);
				} else if(tag.equalsIgnoreCase("ExchangeRate")) {
					temp = pullParser.nextText();  
					accountFlow.setExchangeRate(temp);
				}
					break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}
	
	/**
	 * Reads the resource type id and name into resTypeBean and collects each Record element into a
	 * local list, which is attached to resTypeBean only after the whole document is parsed.
	 */
	public String parse_flow_allot_current(byte[] data,ResTypeBean resTypeBean) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		// A local list is made on each call, so records from an earlier parse never mix in; it is
		// never null, so the later null test always passes.
		List<FlowAllotCurentRecord> flowAllotCurentRecordList = new ArrayList<FlowAllotCurentRecord>();
		FlowAllotCurentRecord flowAllotCurentRecord = null;
		while(event != XmlPullParser.END_DOCUMENT) {
			switch(event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName(); 
				if (tag.equalsIgnoreCase("RspCode")) {
     				temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText(); 
				} else if (tag.equalsIgnoreCase("ResTypeDesc")) {
				}  else if (tag.equalsIgnoreCase("ResTypeId")) {
					temp = pullParser.nextText(); 
					resTypeBean.setResTypeId(temp);
				}  else if (tag.equalsIgnoreCase("ResTypeName")) {
					temp = pullParser.nextText(); 
					resTypeBean.setResTypeName(temp);
				}  else if (tag.equalsIgnoreCase("Record")) {
					flowAllotCurentRecord = new FlowAllotCurentRecord(); 
				} else if (tag.equalsIgnoreCase("RecordId")) {
					temp = pullParser.nextText(); 
					flowAllotCurentRecord.setRecordId(temp);
				}  else if (tag.equalsIgnoreCase("GroupId")) {
					temp = pullParser.nextText(); 
					flowAllotCurentRecord.setGroupId(temp);
				}  else if (tag.equalsIgnoreCase("AccountId")) {
					temp = pullParser.nextText(); 
					flowAllotCurentRecord.setAccountId(temp);
				}  else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText(); 
					flowAllotCurentRecord.setSvcNum(temp);
				}  else if (tag.equalsIgnoreCase("ResNum")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setResNum(temp);
				} else if (tag.equalsIgnoreCase("ResType")) {
					temp = pullParser.nextText(); 
					flowAllotCurentRecord.setResType(temp);
				} else if (tag.equalsIgnoreCase("ResUsedNum")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setResUsedNum(temp);
				} else if (tag.equalsIgnoreCase("RecoverResNum")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setRecoverResNum(temp);
				} else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setCreateTime(temp);
				}  else if (tag.equalsIgnoreCase("UpdateTime")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setUpdateTime(temp);
				}  else if (tag.equalsIgnoreCase("Status")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setStatus(temp);
				} else if (tag.equalsIgnoreCase("ActiveTime")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setActiveTime(temp);
				} else if (tag.equalsIgnoreCase("InactiveTime")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setInactiveTime(temp);
				} else if (tag.equalsIgnoreCase("Name")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setName(temp);
				} else if (tag.equalsIgnoreCase("AccNo")) {
					temp = pullParser.nextText();  
					flowAllotCurentRecord.setAccNo(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName(); 
				// Records are added on close, in document order, and the null check keeps a stray
				// Record end from adding nothing-filled entries.
				if (tag.equalsIgnoreCase("Record") && flowAllotCurentRecord != null) {
					flowAllotCurentRecordList.add(flowAllotCurentRecord);
				}
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		// An empty list is not attached, so resTypeBean keeps whatever list it held before; three
		// Record elements set a list of three.
		if(flowAllotCurentRecordList!=null&&flowAllotCurentRecordList.size()>0) {
			resTypeBean.setFlowAllotCurentRecordList(flowAllotCurentRecordList);
		}
		return rspCode;
		
	}

	/**
	 * Builds one GroupCanSelectNumBean per Fa element; AccoutId is matched in that spelling and
	 * passed to setAccoutId, and field tags need an open Fa because GCSN starts as null.
	 */
	public String parse_get_group_select_num(byte[] data, List<GroupCanSelectNumBean> GCSNList) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		GroupCanSelectNumBean GCSN = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
				} else if (tag.equalsIgnoreCase("Fa")) {
					GCSN = new GroupCanSelectNumBean();
				} else if (tag.equalsIgnoreCase("RelationId")) {
					temp = pullParser.nextText();
					GCSN.setRelationId(temp);
				}else if (tag.equalsIgnoreCase("AccoutId")) {
					temp = pullParser.nextText();
					GCSN.setAccoutId(temp);
				}else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText();
					GCSN.setSvcNum(temp);
				}else if (tag.equalsIgnoreCase("Status")) {
					temp = pullParser.nextText();
					GCSN.setStatus(temp);
				}else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();
					GCSN.setCreateTime(temp);
				}else if (tag.equalsIgnoreCase("ActiveTime")) {
					temp = pullParser.nextText();
					GCSN.setActiveTime(temp);
				}else if (tag.equalsIgnoreCase("InactiveTime")) {
					temp = pullParser.nextText();
					GCSN.setInactiveTime(temp);
				}
				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				if (tag.equalsIgnoreCase("Fa") && GCSN != null) {
					GCSNList.add(GCSN);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}	

	/**
	 * Reads ResNum and UpdateTime into gmuf; RspInfo is consumed and dropped, leaving the returned
	 * code as the only status information.
	 */
	public String parse_group_member_useflow(byte[] data, GroupMemberUseFlowBean gmuf) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
				} else if (tag.equalsIgnoreCase("ResNum")) {
					temp = pullParser.nextText();
					gmuf.setResNum(temp);
				}else if (tag.equalsIgnoreCase("UpdateTime")) {
					temp = pullParser.nextText();
					gmuf.setUpdateTime(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	
	
	/**
	 * Builds a single MyOrderInfo holding the paging fields and a list of OrderInfo entries, and
	 * adds that one object to list when the first order closes.
	 */
	public String parse_my_order_info(byte[] data, List<MyOrderInfo> list, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		// One page object per call, so all OrderInfo entries of the response gather under it
		// rather than each getting its own MyOrderInfo.
		MyOrderInfo myOrderInfo = new MyOrderInfo();
		List<MyOrderInfo.OrderInfo> orderInfoList= new ArrayList<MyOrderInfo.OrderInfo>();
		MyOrderInfo.OrderInfo orderInfo =null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("Total")) {
					temp = pullParser.nextText();
					myOrderInfo.setTotal(temp);
				} else if (tag.equalsIgnoreCase("PageCount")) {
					temp = pullParser.nextText();
					myOrderInfo.setPageCount(temp);
				} else if (tag.equalsIgnoreCase("PageSize")) {
					temp = pullParser.nextText();
					myOrderInfo.setPageSize(temp);
				} else if (tag.equalsIgnoreCase("CurrentPage")) {
					temp = pullParser.nextText();
					myOrderInfo.setCurrentPage(temp);
				} else if (tag.equalsIgnoreCase("OrderInfo")) {
					// Each OrderInfo opens a fresh entry; the order fields below need an open
					// OrderInfo, because orderInfo is null before the first one.
					orderInfo = new MyOrderInfo.OrderInfo();
				} else if (tag.equalsIgnoreCase("RecordId")) {
					temp = pullParser.nextText();
					orderInfo.setRecordId(temp);
				}else if (tag.equalsIgnoreCase("GoodsId")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsId(temp);
				}else if (tag.equalsIgnoreCase("GoodsName")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsName(temp);
				}else if (tag.equalsIgnoreCase("GoodsTypeId")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsTypeId(temp);
				}else if (tag.equalsIgnoreCase("GoodsItem")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsItem(temp);
				}else if (tag.equalsIgnoreCase("GoodsTitle")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsTitle(temp);
				}else if (tag.equalsIgnoreCase("AreaType")) {
					temp = pullParser.nextText();
					orderInfo.setAreaType(temp);
				}else if (tag.equalsIgnoreCase("GoodsSrcPrice")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsSrcPrice(temp);
				}else if (tag.equalsIgnoreCase("GoodsPrice")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsPrice(temp);
				}else if (tag.equalsIgnoreCase("GoodsDescUrl")) {
					temp = pullParser.nextText();
					orderInfo.setGoodsDescUrl(temp);
				}else if (tag.equalsIgnoreCase("FlowSize")) {
					temp = pullParser.nextText();
					orderInfo.setFlowSize(temp);
				}else if (tag.equalsIgnoreCase("OrderTime")) {
					temp = pullParser.nextText();
					orderInfo.setOrderTime(temp);
				}else if (tag.equalsIgnoreCase("ResNum")) {
					temp = pullParser.nextText();
					orderInfo.setResNum(temp);
				}else if (tag.equalsIgnoreCase("ResUnit")) {
					temp = pullParser.nextText();
					orderInfo.setResUnit(temp);
				}else if (tag.equalsIgnoreCase("ApplyPrice")) {
					temp = pullParser.nextText();
					orderInfo.setApplyPrice(temp);
				}else if (tag.equalsIgnoreCase("OrderStatus")) {
					temp = pullParser.nextText();
					orderInfo.setOrderStatus(temp);
				}else if (tag.equalsIgnoreCase("BuyCount")) {
					temp = pullParser.nextText();
					orderInfo.setBuyCount(temp);
				}else if (tag.equalsIgnoreCase("OrderStatusName")) {
					temp = pullParser.nextText();
					orderInfo.setOrderStatusName(temp);
				}

				break;
			case XmlPullParser.END_TAG:

				tag = pullParser.getName();
				if (tag.equalsIgnoreCase("OrderInfo") && orderInfo != null) {
					orderInfoList.add(orderInfo);
					// setOrderInfo receives the same list instance on every close, so the page
					// object always refers to the list that keeps growing.
					myOrderInfo.setOrderInfo(orderInfoList);
					// The page object is added only once, on the first order. With zero orders
					// nothing is added, so Total and the paging fields do not reach the caller.
					// Example: three OrderInfo elements leave list with one entry whose order list
					// holds three.
					if (orderInfoList.size() == 1) {
						list.add(myOrderInfo);
					}
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}
	
	/**
	 * Status-only parse with the same behaviour as parse_is_succeed_common.
	 */
	public String parse_my_order_delete(byte[] data,RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return rspCode;
	}	
	
	
	/**
	 * Builds one AccountFlowQuery holding account totals and its FlowBook entries, and adds it to
	 * list once, when the first FlowBook closes, in the same way as parse_my_order_info.
	 */
	public String parse_account_flow_query(byte[] data, List<AccountFlowQuery> list, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		AccountFlowQuery accountFlowQuery = new AccountFlowQuery();
		List<AccountFlowQuery.FlowBook> flowBoodList = new ArrayList<AccountFlowQuery.FlowBook>();
		AccountFlowQuery.FlowBook flowBook = null;
		// Set true between a FlowBook's start and end so that a TotalFlowNum inside a book goes to
		// that book while one outside goes to the account totals.
		boolean inFlowBook = false;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("TotalFlowNum") && !inFlowBook) {
					temp = pullParser.nextText();
					accountFlowQuery.setTotalFlowNum(temp);
				} else if (tag.equalsIgnoreCase("TotalResNum")) {
					temp = pullParser.nextText();
					accountFlowQuery.setTotalResNum(temp);
				} else if (tag.equalsIgnoreCase("TotalAllotResNum")) {
					temp = pullParser.nextText();
					accountFlowQuery.setTotalAllotResNum(temp);
				} else if (tag.equalsIgnoreCase("TotalProvResNum")) {
					temp = pullParser.nextText();
					accountFlowQuery.setTotalProvResNum(temp);
				} else if (tag.equalsIgnoreCase("TotalNationResNum")) {
					temp = pullParser.nextText();
					accountFlowQuery.setTotalNationResNum(temp);
				}  else if (tag.equalsIgnoreCase("FlowBook")) {
					// Book fields such as FlowBookId need an open FlowBook, because flowBook stays
					// null until the first one starts.
					flowBook = new AccountFlowQuery.FlowBook();
					inFlowBook = true;
				} else if (tag.equalsIgnoreCase("FlowBookId")) {
					temp = pullParser.nextText();
					flowBook.setFlowBookId(temp);
				} else if (tag.equalsIgnoreCase("AccountId")) {
					temp = pullParser.nextText();
					flowBook.setAccountId(temp);
				} else if (tag.equalsIgnoreCase("ResType")) {
					temp = pullParser.nextText();
					flowBook.setResType(temp);
				} else if (tag.equalsIgnoreCase("ResTypeName")) {
					temp = pullParser.nextText();
					flowBook.setResRegionName(temp);
				} else if (tag.equalsIgnoreCase("ResNum")) {
					temp = pullParser.nextText();
					flowBook.setResNum(temp);
				} else if (tag.equalsIgnoreCase("AllotResNum")) {
					temp = pullParser.nextText();
					flowBook.setAllotResNum(temp);
				} else if (tag.equalsIgnoreCase("ResUnit")) {
					temp = pullParser.nextText();
					flowBook.setResUnit(temp);
				} else if (tag.equalsIgnoreCase("SvcNum")) {
					temp = pullParser.nextText();
					flowBook.setSvcNum(temp);
				} else if (tag.equalsIgnoreCase("ResRegionId")) {
					temp = pullParser.nextText();
					flowBook.setResRegionId(temp);
				} else if (tag.equalsIgnoreCase("ResRegionName")) {
					temp = pullParser.nextText();
					flowBook.setResRegionName(temp);
				} else if (tag.equalsIgnoreCase("TotalFlowNum")) {
					temp = pullParser.nextText();
					flowBook.setTotalFlowNum(temp);
				} else if (tag.equalsIgnoreCase("ActiveTime")) {
					temp = pullParser.nextText();
					flowBook.setActiveTime(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if (tag.equalsIgnoreCase("FlowBook") && flowBook != null) {
					// Cleared on close so that a TotalFlowNum after the last book is read as an
					// account total again.
					inFlowBook = false;
					flowBoodList.add(flowBook);
					accountFlowQuery.setFlowBooks(flowBoodList);
					// As in parse_my_order_info, the query object enters list only on the first
					// book; with no FlowBook at all, the totals read above are not passed back.
					if (flowBoodList.size() == 1) {
						list.add(accountFlowQuery);
					}
				}
				break;

			default: 
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
	}
	
	/**
	 * Builds one FlowGiveOrder per FlowOrder element and appends it on close; the order fields
	 * need an open FlowOrder because flowGiveOrder starts as null.
	 */
	public String parse_flow_give(byte[] data, List<FlowGiveOrder> flowGiveList, RspInfoBean RspInfo) throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		String rspCode = "0010";
		FlowGiveOrder flowGiveOrder = null;
		while(event != XmlPullParser.END_DOCUMENT) {
			switch(event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					rspCode = temp;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					RspInfo.setRspInfo(temp);
				} else if (tag.equalsIgnoreCase("FlowOrder")) {
					flowGiveOrder = new FlowGiveOrder();
				} else if (tag.equalsIgnoreCase("OrderId")) {
					temp = pullParser.nextText();
					flowGiveOrder.setOrderId(temp);
				} else if (tag.equalsIgnoreCase("AccountId")) {
					temp = pullParser.nextText();
					flowGiveOrder.setAccountId(temp);
				} else if (tag.equalsIgnoreCase("LoginName")) {
					temp = pullParser.nextText();
					flowGiveOrder.setLoginName(temp);
				} else if (tag.equalsIgnoreCase("FlowBookId")) {
					temp = pullParser.nextText();
					flowGiveOrder.setFlowBookId(temp);
				} else if (tag.equalsIgnoreCase("OrderType")) {
					temp = pullParser.nextText();
					flowGiveOrder.setOrderType(temp);
				} else if (tag.equalsIgnoreCase("OrderTypeName")) {
					temp = pullParser.nextText();
					flowGiveOrder.setOrderTypeName(temp);
				} else if (tag.equalsIgnoreCase("CreateTime")) {
					temp = pullParser.nextText();
					flowGiveOrder.setCreateTime(temp);
				} else if (tag.equalsIgnoreCase("ResType")) {
					temp = pullParser.nextText();
					flowGiveOrder.setResType(temp);
				} else if (tag.equalsIgnoreCase("ResTypeName")) {
					temp = pullParser.nextText();
					flowGiveOrder.setResTypeName(temp);
				} else if (tag.equalsIgnoreCase("FlowNum")) {
					temp = pullParser.nextText();
					flowGiveOrder.setFlowNum(temp);
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if (tag.equalsIgnoreCase("FlowOrder") && flowGiveOrder != null) {
					flowGiveList.add(flowGiveOrder);
				}
				break;
			default:
				break;
			}
			event = pullParser.next();
		}
		return rspCode;
		
	}
	

	/**
	 * Returns every text element of the response as a tag-to-text map, RspCode included, and also
	 * stores RspInfo in rspInfoBean. Keys keep their document case and a repeated tag keeps its
	 * last value. Every element besides Response must hold only text, because nextText is applied
	 * to each one.
	 */
	public HashMap<String, String> parse_GeneralParseData(byte[] data, RspInfoBean rspInfoBean)
			throws Exception {
		InputStream in = new ByteArrayInputStream(data);
		HashMap<String, String> listbean = new HashMap<String, String>();
		
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					rspInfoBean.setRspInfo(temp);
					// RspInfo is stored in the map as well as in the bean, so callers can read the
					// message from either place.
					listbean.put(tag, temp);
					break;
				}

				temp = pullParser.nextText();
				listbean.put(tag, temp);

				break;

			case XmlPullParser.END_TAG:

				break;

			default:
				break;
			}
			event = pullParser.next();
		}

		return listbean;
	}

	
	/**
	 * Creates an entityClass instance through its no-argument constructor and fills its fields
	 * from the response's text elements by field name, while RspCode and RspInfo go into header
	 * instead of the entity.
	 */
	public Object generalParseXml(byte[] data,RspInfo header, Class entityClass)
			throws Exception {
		// newInstance needs an accessible no-argument constructor; if there is none, the exception
		// reaches the caller before any parsing starts.
		Object obj = entityClass.newInstance();
		Map<String,String> itemMap = new HashMap<String,String>();
		
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					header.setRspCode(temp);
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					// The check below reads the code stored above, so it depends on RspCode
					// appearing before RspInfo; if RspInfo comes first, the header's earlier code
					// is compared instead.
					header.setRspInfo(temp);
					// on an error response the entity is returned unfilled
					if(!"0000".equalsIgnoreCase(header.getRspCode())){
						return obj;
					}
					break;
				}
				temp = pullParser.nextText();
				// Keys keep the document's case here, which matters because the field lookup below
				// is exact.
				itemMap.put(tag, temp);
				break;

			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		// itemMap is never null; the size check skips reflection when the response held only
		// Response, RspCode and RspInfo.
		if (itemMap != null && itemMap.size() > 0) {
			List<Field> list = getAccessibleFieldList(obj);
			for (Field tmpField : list) {
				try {
					// Lookup is by exact name, so a field named accountId does not match an
					// AccountId tag and is set to null. Non-String fields, and primitive fields
					// receiving null, raise IllegalArgumentException, which is printed and
					// skipped.
					Object tmpObj = itemMap.get(tmpField.getName());
					tmpField.set(obj, tmpObj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		
		return obj;
	}
	
	
	/**
	 * Fills entityClass with top-level text values plus a list of childListClass objects. A child
	 * starts at each tag equal to the child class's simple name and is appended when it closes;
	 * text elements whose tag matches a child field name, ignoring case, go into the current
	 * child, and other text elements except parentName go into itemMap. Example: child class Item
	 * inside an Items wrapper passed as parentName gives one list entry per Item.
	 */
	public Object generalListParseXml(byte[] data,RspInfo header, Class entityClass, Class childListClass,String parentName)
			throws Exception {
		Object obj = entityClass.newInstance();
		// An instance is made before parsing so its field list can be read, and so child fields
		// seen before any child element still have a target.
		Object childObj = childListClass.newInstance();
		List<Field> childListField = getAccessibleFieldList(childObj);
		// Child elements are recognised by this simple name only, so the tag must equal the class
		// name ignoring case.
		String childListClassName = childListClass.getSimpleName();
		List<Object> childList = new ArrayList<Object>();
		Map<String,String> itemMap = new HashMap<String,String>();
		
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				boolean isInChildListField = false;
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					header.setRspCode(temp);
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					header.setRspInfo(temp);
					if(!"0000".equalsIgnoreCase(header.getRspCode())){
						return obj;
					}
					break;
				} else if (tag.equalsIgnoreCase(childListClassName)) {
					// child element tags are named after the child class
					childObj = childListClass.newInstance();
				} else {
					for (Field tmpField : childListField) {
						try {
							// Child field names match tags ignoring case, unlike the exact lookup
							// used for the parent entity's fields further down.
							if (tag.equalsIgnoreCase(tmpField.getName())) {
								isInChildListField = true;
								Object tmpObj = pullParser.nextText();
								tmpField.set(childObj, tmpObj);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					// parentName is the wrapper around the child elements; skipping it avoids
					// nextText on an element with children, which XmlPullParser rejects.
					if (!isInChildListField && !tag.equalsIgnoreCase(parentName)) {
						temp = pullParser.nextText();
						itemMap.put(tag, temp);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				// The same child instance is appended on close and a new one is created at the
				// next child start, so each list entry holds one child's fields.
				if (tag != null && tag.equalsIgnoreCase(childListClassName)) {
					childList.add(childObj);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		List<Field> list = getAccessibleFieldList(obj);
		for (Field tmpField : list) {
			try {
				// Every field whose name ends in List receives the same childList; other fields
				// take the matching itemMap value, or null when there is none.
				if (tmpField.getName().endsWith("List")) {
					tmpField.set(obj, childList);
				} else {
					Object tmpObj = itemMap.get(tmpField.getName());
					tmpField.set(obj, tmpObj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return obj;
	}
	
	
	/**
	 * Like generalListParseXml but the children are plain strings: each childNode element's text
	 * is appended to childList, other text elements except parentName fill itemMap, and fields
	 * ending in List receive the string list.
	 */
	public Object stringListParseXml(byte[] data,RspInfo header, Class entityClass, String childNode,String parentName)
			throws Exception {
		Object obj = entityClass.newInstance();
		List<String> childList = new ArrayList<String>();
		Map<String,String> itemMap = new HashMap<String,String>();
		
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				boolean isInChildListField = false;
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					header.setRspCode(temp);
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					header.setRspInfo(temp);
					if(!"0000".equalsIgnoreCase(header.getRspCode())){
						return obj;
					}
					break;
				} else if (tag.equalsIgnoreCase(childNode)) {
					// Example: three elements named childNode give a list of their three texts in
					// document order.
					temp = pullParser.nextText();
					childList.add(temp);
					break;
				} else {
					// parentName is skipped so that nextText is never called on the wrapper that
					// holds the childNode elements.
					if (!isInChildListField && !tag.equalsIgnoreCase(parentName)) {
						temp = pullParser.nextText();
						itemMap.put(tag, temp);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		List<Field> list = getAccessibleFieldList(obj);
		for (Field tmpField : list) {
			try {
				// Every List-suffixed field gets the same string list; the remaining fields are
				// filled from itemMap by exact name, or with null.
				if (tmpField.getName().endsWith("List")) {
					tmpField.set(obj, childList);
				} else {
					Object tmpObj = itemMap.get(tmpField.getName());
					tmpField.set(obj, tmpObj);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return obj;
	}
	

	/**
	 * Two-child-class version of generalListParseXml: a tag named after either class opens a new
	 * instance of that class, text elements are matched against the field names of both classes,
	 * and each class collects its own list.
	 */
	public Object generalListParseXml2(byte[] data,RspInfo header, Class entityClass, Class childListClass, Class childListClass2,String parentName,String parentName2)
			throws Exception {
		Object obj = entityClass.newInstance();
		Object childObj = childListClass.newInstance();
		Object childObj2 = childListClass2.newInstance();
		String childListClassName = childListClass.getSimpleName();
		String childListClassName2 = childListClass2.getSimpleName();
		List<Field> childListField = getAccessibleFieldList(childObj);
		List<Field> childListField2 = getAccessibleFieldList(childObj2);
		List<Object> childList = new ArrayList<Object>();
		List<Object> childList2 = new ArrayList<Object>();
		Map<String,String> itemMap = new HashMap<String,String>();
		
		InputStream in = new ByteArrayInputStream(data);
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(in, "UTF-8");
		int event = pullParser.getEventType();
		String temp = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				boolean isInChildListField = false;
				if (tag.equalsIgnoreCase("Response")) {
					break;
				} else if (tag.equalsIgnoreCase("RspCode")) {
					temp = pullParser.nextText();
					header.setRspCode(temp);
					break;
				} else if (tag.equalsIgnoreCase("RspInfo")) {
					temp = pullParser.nextText();
					header.setRspInfo(temp);
					if(!"0000".equalsIgnoreCase(header.getRspCode())){
						return obj;
					}
					break;
				} else if (tag.equalsIgnoreCase(childListClassName)) {
					// Each class keeps its own current instance, so child elements of the two
					// kinds can be interleaved without mixing fields.
					childObj = childListClass.newInstance();
				} else if (tag.equalsIgnoreCase(childListClassName2)) {
					childObj2 = childListClass2.newInstance();
				} else {
					for (Field tmpField : childListField) {
						try {
							if (tag.equalsIgnoreCase(tmpField.getName())) {
								isInChildListField = true;
								Object tmpObj = pullParser.nextText();
								tmpField.set(childObj, tmpObj);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					for (Field tmpField : childListField2) {
						try {
							if (tag.equalsIgnoreCase(tmpField.getName())) {
								isInChildListField = true;
								Object tmpObj = pullParser.nextText();
								tmpField.set(childObj2, tmpObj);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					// Both wrapper names are skipped for the same reason as parentName in
					// generalListParseXml, so nextText is never called on an element holding child
					// elements.
					if (!isInChildListField && !tag.equalsIgnoreCase(parentName) && !tag.equalsIgnoreCase(parentName2)) {
						temp = pullParser.nextText();
						itemMap.put(tag, temp);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				// The two checks are independent, so a closing tag adds to whichever list matches
				// its class name.
				if (tag != null && tag.equalsIgnoreCase(childListClassName)) {
					childList.add(childObj);
				}
				if (tag != null && tag.equalsIgnoreCase(childListClassName2)) {
					childList2.add(childObj2);
				}
				break;

			default:
				break;
			}
			event = pullParser.next();
		}
		List<Field> list = getAccessibleFieldList(obj);
		for (Field tmpField : list) {
			try {
				// a "xxxList" field takes the child list whose class name contains its prefix (first letter ignored)
				if (tmpField.getName().endsWith("List") && childListClassName.contains(tmpField.getName().substring(1, tmpField.getName().indexOf("List")))) {
					tmpField.set(obj, childList);
				} else if(tmpField.getName().endsWith("List") && childListClassName2.contains(tmpField.getName().substring(1, tmpField.getName().indexOf("List")))) {
					tmpField.set(obj, childList2);
				} else {
					Object tmpObj = itemMap.get(tmpField.getName());
					// Unlike generalListParseXml, a field with no matching value is left alone
					// here instead of being set to null, so defaults from the constructor survive.
					if (tmpObj != null) {
						tmpField.set(obj, tmpObj);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return obj;
	}
	
	/**
	 * Collects the declared fields of obj's class and of each superclass below Object, subclass
	 * first, making each one accessible so that the parsers above can write private fields. Static
	 * fields are included too, and a field name declared in both a subclass and a superclass
	 * appears once for each declaring class.
	 */
	public static List<Field> getAccessibleFieldList(Object obj) {
		List<Field> list = new ArrayList<Field>();
		Field[] fields;
		for (Class<?> superClass = obj.getClass(); superClass != Object.class; superClass = superClass.getSuperclass()) {
			fields = superClass.getDeclaredFields();
			for (Field tmpfield : fields) {
				// setAccessible lets Field.set bypass private and protected access; where the
				// platform forbids that, it throws and the exception reaches the caller.
				tmpfield.setAccessible(true);
				list.add(tmpfield);
			}
		}
		return list;
	}
}
