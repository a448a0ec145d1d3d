// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): a request the
// app hands to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
