package com.lanrelor.rubik.report02.model;

/**
 * 请求Http正确消息
 */
public class RequestSuccessEvent {
}
