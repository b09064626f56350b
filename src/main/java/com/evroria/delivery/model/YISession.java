/*
 * Forms a tree of sessions keyed by int. Each session has a parent and a ten-slot child array,
 * plus its own list of pending push messages and a list of seed keys with receive times.
 * addSeedKey, getSeedInfo and removePushMsg lock the session instance, so their list accesses do
 * not interleave.
 */
package com.evroria.delivery.model;

import java.util.ArrayList;
import java.util.List;

public class YISession {
	private int key;
	// 유저의 addresskey
	private int addressKey;
	private YISession parentindex;
	private YISession indexList[] = null;
	private List<OOPushMsg> pushMsgList = null;

	private List<SeedInfo> seedInfoList = null;

	public class SeedInfo
	{
		private int seedKey;
		private long recvTime;
		
		public SeedInfo (int key)
		{
			this.seedKey = key;
		}
		
		public int getSeedKey() {
			return seedKey;
		}
		public void setSeedKey(int seedKey) {
			this.seedKey = seedKey;
		}
		public long getRecvTime() {
			return recvTime;
		}
		public void setRecvTime(long recvTime) {
			this.recvTime = recvTime;
		}
		
	}
	
	private long refreshTime;		

	public YISession (int key,int addresskey, YISession parentindex)
	{
		this.parentindex = parentindex;
		this.addressKey = addresskey;
		this.key = key;
		// Ten child slots, each null until filled through the array returned by getIndexList.
		indexList = new YISession[10];
		
		this.pushMsgList = new ArrayList<OOPushMsg>();
		this.seedInfoList = new ArrayList<SeedInfo>();
	}
	
	/**
	 * List.remove(int) removes by position, not by value. The size check only skips an empty list;
	 * an index outside 0..size-1 on a non-empty list throws IndexOutOfBoundsException.
	 */
	public synchronized void removePushMsg(int yypseq) {
    	
		if ( this.pushMsgList.size() > 0 ) {
			this.pushMsgList.remove(yypseq);
		}
		
	}
	
	/**
	 * Adds a SeedInfo only if no entry already has this key, so each seed key appears at most
	 * once; a new entry's recvTime starts at 0.
	 */
	public void addSeedKey(int seedKey) {
		synchronized(this){
    	
			boolean isExist = false;
			
			for ( SeedInfo info : this.seedInfoList )
			{
				if ( info.seedKey == seedKey ) {
					isExist = true;
					break;
				}
			}
			
			if ( !isExist  ) {
				SeedInfo info = new SeedInfo(seedKey);
				
				this.seedInfoList.add(info);
			}
	
		}
		
	}

	/**
	 * Returns null when the key is absent. Takes the lock used by addSeedKey.
	 */
	public synchronized SeedInfo getSeedInfo(int seedKey) {
		for ( SeedInfo info : this.seedInfoList )
		{
			if ( info.seedKey == seedKey ) {
				return info;
			}
		}
		
		return null;
	}

	public int getAddressKey () {
		return addressKey;
	}

	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public YISession getParentindex() {
		return parentindex;
	}
	public void setParentindex(YISession parentindex) {
		this.parentindex = parentindex;
	}
	public YISession[] getIndexList() {
		return indexList;
	}
	public void setIndexList(YISession[] indexList) {
		this.indexList = indexList;
	}
	public long getRefreshTime() {
		return refreshTime;
	}
	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}
	public List<OOPushMsg> getPushMsgList() {
		return pushMsgList;
	}
	public void setPushMsgList(List<OOPushMsg> pushMsgList) {
		this.pushMsgList = pushMsgList;
	}
	/**
	 * Returns the list itself, not a copy, so changes through it are seen by addSeedKey and
	 * getSeedInfo.
	 */
	public List<SeedInfo> getSeedInfoList() {
		return seedInfoList;
	}
	public void setSeedInfoList(List<SeedInfo> seedInfoList) {
		this.seedInfoList = seedInfoList;
	}
	public void setAddressKey(int addressKey) {
		this.addressKey = addressKey;
	}
}
