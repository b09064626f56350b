/*
 * Holds one chat room's state (name, unread count, latest-message details, background image and
 * participant list) and converts it to and from org.json values. jsonToModel fills the fields from
 * a server JSONObject and rebuilds the participant list as YIRoomBuddy objects. getJSONBuddyList
 * turns that list back into a JSONArray. The two getJSONBuddyListSend variants build participant
 * arrays straight from address-key strings and never read the instance.
 */
package com.evroria.delivery.model;

import common.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends YIYesIM, so each room also carries lTime, userStatus and recvCount.
 */
public class YIRoom extends YIYesIM 
{
	//1. 변수 선언	
	private String roomName;
	/**
	 * jsonToModel sets this to 0 before reading noReadCount, so after parsing it is 0 rather than
	 * null when the key is missing, holds "null" or cannot be read as an int.
	 */
	private Integer NoReadCount;
	private String multiChatYn;
	private String recentChatOpt;
	private Integer bgImageMfilekey;
	private String bgImageSrc;
	private String recentChatString;
	private Integer recentChatAddressKey;
	/**
	 * Also reset to 0 at the start of jsonToModel, so a missing or unreadable recentChatDate gives
	 * 0.
	 */
	private long recentChatDate;
	private Integer roomKey;
	/**
	 * Null until setRoomBuddyList or jsonToModel runs; getJSONBuddyList calls size() on it, so it
	 * must be set first.
	 */
	private List <YIRoomBuddy> roomBuddyList;
	private Integer creAddressKey;
	private Date creDate;
	private Date recentChatHistoryDate;
	
	public String getRoomName(){	return this.roomName; }
	public void setRoomName( String roomName ){  this.roomName = roomName;  }
	
	public Integer getNoReadCount(){	return this.NoReadCount; }
	public void setNoReadCount( Integer NoReadCount ){  this.NoReadCount = NoReadCount;  }
	
	public String isMultiChatYn(){	return this.multiChatYn; }
	public void setMultiChatYn( String multiChatYn ){  this.multiChatYn = multiChatYn;  }
	
	public String getRecentChatOpt(){	return this.recentChatOpt; }
	public void setRecentChatOpt( String recentChatOpt ){  this.recentChatOpt = recentChatOpt;  }
	
	public Integer getBgImageMfilekey(){	return this.bgImageMfilekey; }
	public void setBgImageMfilekey( Integer bgImageMfilekey ){  this.bgImageMfilekey = bgImageMfilekey;  }
	
	public String getBgImageSrc(){	return this.bgImageSrc; }
	public void setBgImageSrc( String bgImageSrc ){  this.bgImageSrc = bgImageSrc;  }
	
	public String getRecentChatString() { return recentChatString;  }
	public void setRecentChatString(String recentChatString) {  this.recentChatString = recentChatString; }
	
	public Integer getRecentChatAddressKey() {  return recentChatAddressKey; }
	public void setRecentChatAddressKey(Integer recentChatAddressKey) {  this.recentChatAddressKey = recentChatAddressKey; }
	
	public long getRecentChatDate() {  return recentChatDate; }
	public void setRecentChatDate(long recentChatDate) {   this.recentChatDate = recentChatDate; }
	
	public Integer getRoomKey() {  return roomKey; }
	public void setRoomKey(Integer roomKey) {  this.roomKey = roomKey;  }
	
	public List<YIRoomBuddy> getRoomBuddyList() { return roomBuddyList; }
	public void setRoomBuddyList(List<YIRoomBuddy> roomBuddyList) { this.roomBuddyList = roomBuddyList; }
	
	public Integer getCreAddressKey() { return creAddressKey;  }
	public void setCreAddressKey(Integer creAddressKey) { this.creAddressKey = creAddressKey; }
	
	public Date getCreDate() { return creDate;  }
	public void setCreDate(Date creDate) { this.creDate = creDate;  }
	
	public Date getRecentChatHistoryDate() {  return recentChatHistoryDate; }
	public void setRecentChatHistoryDate(Date recentChatHistoryDate) {  this.recentChatHistoryDate = recentChatHistoryDate;   }
	
	//대화방 참여자 리스트
	public JSONArray getJSONBuddyList()
	{
		// Each element is a string holding JSON text, not a nested JSONObject; for a buddy with
		// key 7 and name "A" it is {"addressKey" : 7, "addressName" : "A"}.
		JSONArray addOrgList = new JSONArray();
		int size = this.roomBuddyList.size();
		for ( int i=0; i<size; i++ )
		{
			YIRoomBuddy roomBuddy = this.roomBuddyList.get( i );
			addOrgList.put("{\"addressKey\" : "+roomBuddy.getAddressKey()+", \"addressName\" : \""+roomBuddy.getAddressName()+"\"}");
		}		
		
		return addOrgList;
	}
	
	/**
	 * Always yields exactly two entries, sender then buddy, each with an empty addressName; the
	 * keys are pasted in unquoted, as given.
	 */
	public JSONArray getJSONBuddyListSend( String sAddressKey, String sBuddyAddressKey )
	{
		JSONArray addOrgList = new JSONArray();
		addOrgList.put("{\"addressKey\" : "+sAddressKey+", \"addressName\" : \"\"}");	
		addOrgList.put("{\"addressKey\" : "+sBuddyAddressKey+", \"addressName\" : \"\"}");
		
		return addOrgList;
	}
	
	/**
	 * The sender always comes first. The buddy is added only if checkNullString of it is not
	 * empty. A folded entry is added only if it is not empty and differs from both keys. With keys
	 * "1" and "2" and folded {"2","3","","1"}, the keys come out as 1, 2, 3. Repeats inside
	 * foldBuddyList itself are kept.
	 */
	public JSONArray getJSONBuddyListSend2( String sAddressKey, String sBuddyAddressKey,  String[] foldBuddyList )
	{
		JSONArray addOrgList = new JSONArray();
		addOrgList.put("{\"addressKey\" : "+sAddressKey+", \"addressName\" : \"\"}");	
		
		if( !"".equals(CommonUtil.checkNullString(sBuddyAddressKey)) )
			addOrgList.put("{\"addressKey\" : "+sBuddyAddressKey+", \"addressName\" : \"\"}");
		
		if( foldBuddyList!= null && foldBuddyList.length > 0 ) 
		{
			for ( int i=0; i< foldBuddyList.length; i++ )
			{
				// Calls sAddressKey.equals here, so sAddressKey must be non-null whenever
				// foldBuddyList has entries.
				if( !"".equals( foldBuddyList[i] ) && !sAddressKey.equals( foldBuddyList[i]) && !Objects.equals( sBuddyAddressKey, foldBuddyList[i]) )
					addOrgList.put("{\"addressKey\" : "+foldBuddyList[i]+", \"addressName\" : \"\"}");		
			}
		}
		
		return addOrgList;
	}
	
	public void jsonToModel ( JSONObject json ) 
	{
		// Starts as an empty array, so when roomBuddyList is absent the loop below runs zero times
		// and the field ends up an empty list.
		JSONArray roomBuddyList = new JSONArray();		
		JSONObject jsonRoomBuddy = new JSONObject();
		

		try
		{
			this.recentChatDate=0l;
			if( json.has("recentChatDate") && !"null".equals( json.getString( "recentChatDate" ) ) )
			{
                // This inner catch lets a value that getLong cannot convert leave 0 and parsing
                // continue, instead of reaching the outer catch.
                try {
                    this.recentChatDate = json.getLong("recentChatDate");
                }catch(Exception e){}
			}
			this.NoReadCount = 0;
			if( json.has("noReadCount") && !"null".equals( json.getString( "noReadCount" ) ) )
			{
                try {
                    this.NoReadCount = json.getInt("noReadCount");
                }catch(Exception e){}
			}
			// Unlike recentChatDate and NoReadCount, these fields are only overwritten when their
			// key is present; otherwise they keep their earlier values.
			if( json.has("roomKey") )
				this.roomKey = json.getInt( "roomKey" ) ;
			if( json.has("recentChatString") )
				this.recentChatString = json.getString( "recentChatString" ) ;
			if( json.has("recentChatOpt") )
				this.recentChatOpt = json.getString( "recentChatOpt" ) ;
			if( json.has("multiChatYn") )
				this.multiChatYn = json.getString( "multiChatYn" ) ;
			if( json.has("roomBuddyList") )
				roomBuddyList = json.getJSONArray( "roomBuddyList" ) ;
			
			// A fresh list replaces any previous one on each call, so participants from an earlier
			// parse are dropped.
			this.roomBuddyList = new ArrayList ();		
			// An empty room name after checkNullString leaves the existing roomName untouched.
			if( json.has("roomName") && !"".equals(CommonUtil.checkNullString(json.getString( "roomName" ))))
				this.roomName = CommonUtil.checkNullString(json.getString( "roomName" )) ;
			
			int len = roomBuddyList.length();  
			for(int i=0;i<len;i++){ 
				jsonRoomBuddy = roomBuddyList.getJSONObject(i);
				YIRoomBuddy roomBuddyInfo = new YIRoomBuddy();
				if( jsonRoomBuddy.has("addressKey") )
					roomBuddyInfo.setAddressKey( jsonRoomBuddy.getInt("addressKey") );
				if( jsonRoomBuddy.has("addressName") )
					roomBuddyInfo.setAddressName( jsonRoomBuddy.getString("addressName") );
				// Short keys map to fields: adiu to url, usst to buddyStatus, conm to companyName,
				// dpnm to departmentName, ponm to posName, mobi to mobile and emai to email.
				if( jsonRoomBuddy.has("adiu") )
					roomBuddyInfo.setUrl( jsonRoomBuddy.getString("adiu") );
				if( jsonRoomBuddy.has("usst") )
					roomBuddyInfo.setBuddyStatus( jsonRoomBuddy.getString("usst") );
				if( jsonRoomBuddy.has("conm") )
					roomBuddyInfo.setCompanyName( jsonRoomBuddy.getString("conm") );
				if( jsonRoomBuddy.has("dpnm") )
					roomBuddyInfo.setDepartmentName( jsonRoomBuddy.getString( "dpnm" ) );
				if( jsonRoomBuddy.has("ponm") )
					roomBuddyInfo.setPosName( jsonRoomBuddy.getString("ponm") );
				if( jsonRoomBuddy.has("mobi") )
					roomBuddyInfo.setMobile( jsonRoomBuddy.getString("mobi") );
				if( jsonRoomBuddy.has("emai") )
					roomBuddyInfo.setEmail( jsonRoomBuddy.getString("emai") );
				
				// readDate is only set when its string form is non-empty; otherwise the buddy's
				// readDate stays null.
				if( jsonRoomBuddy.has("readDate") && !"".equals(CommonUtil.checkNullString(jsonRoomBuddy.getString( "readDate" ))))
				{
					
					roomBuddyInfo.setReadDate( jsonRoomBuddy.getLong( "readDate" ));
				}
				this.roomBuddyList.add( roomBuddyInfo );
			}
		}
		catch ( Exception e )
		{
			// Any exception stops parsing at that point and is only printed. Fields set so far and
			// participants already added remain, and nothing reaches the caller.
			e.printStackTrace();
		}
	}



	
}
