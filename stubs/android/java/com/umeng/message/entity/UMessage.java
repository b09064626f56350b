package com.umeng.message.entity;

/** Stand-in for Umeng push's message: the fields the app reads. */
public class UMessage {
	public String custom;
	public int builder_id;
	public String title;
	public String text;
}
