// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): the WeChat app's
// answer to a request; errCode 0 success, -1 error, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
