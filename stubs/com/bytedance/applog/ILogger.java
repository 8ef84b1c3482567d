// Stand-in for the AppLog SDK's logger hook: AppLog hands its own messages to it.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
