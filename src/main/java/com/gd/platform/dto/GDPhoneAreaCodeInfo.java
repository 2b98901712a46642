package com.gd.platform.dto;

/**
 * A phone area code offered for binding a phone.
 */
public class GDPhoneAreaCodeInfo {
}
