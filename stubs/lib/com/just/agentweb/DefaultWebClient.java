// Stand-in for AgentWeb (com.just.agentweb) DefaultWebClient: only the OpenOtherPageWays option the builder takes.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
