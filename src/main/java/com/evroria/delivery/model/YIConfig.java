package com.evroria.delivery.model;

/**
 * The messenger settings held by YILoginInfo.
 */
public class YIConfig extends YIYesIM {
}
