package com.lanrelor.rubik.registration.model;

/**
 * Registration info of the doctor list screen (declared there, not yet filled).
 */
public class RegisterInfoModel {
}
