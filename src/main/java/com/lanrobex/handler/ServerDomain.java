/*
 * Holds one mutable static string, null until assigned, shared by all code in the process.
 */
package com.lanrobex.handler;

public class ServerDomain {
	public static String OOM_domain;
}
