package com.lanrobex.model.org;

import com.evroria.delivery.model.YIRoom;

import java.util.List;

/**
 * 회의실 리스트를 저장해둘 data class
 */
public class OORoomList {

 /**
  * One static list for the whole process, null until assigned.
  */
 public static List<YIRoom> roomList;	
	
}
