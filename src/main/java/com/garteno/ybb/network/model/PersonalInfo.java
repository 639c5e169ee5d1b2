package com.garteno.ybb.network.model;

/**
 * The data type held by GetPersonalInfoResponse; no member of it is read anywhere.
 */
public class PersonalInfo {
}
