package com.lanrelor.rubik.report02.model;

/**
 * 请求Http错误消息
 */
public class RequestErrorEvent {
}
