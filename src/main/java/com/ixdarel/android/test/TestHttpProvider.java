/*
 * Android test case that writes log lines under the "TEST" tag and checks that the HttpPublisher
 * and FilePublisher singletons can be initialized with the test context; testHttp also calls the
 * publisher's test method afterwards.
 */
package com.ixdarel.android.test;

import android.app.Application;
import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;

import com.ixdarel.android.frame.publisher.FilePublisher;
import com.ixdarel.android.frame.publisher.HttpPublisher;

import org.junit.Before;

public class TestHttpProvider extends AndroidTestCase {

    Application app = new Application();

    public void testLog() throws Exception {
        Log.d("TEST", "测试使用11111111111111111111111111111111111111111111111111");
    }

    @Before
    public void before() {
        Log.d("TEST", "HTTP before 11111111111111111111111111111111111111111111");
    }

    public void testHttp() {
        Log.d("TEST", "Test http");

        HttpPublisher provider = HttpPublisher.getInstance();
        Context context = getContext();
        // The singleton gets the context from getContext() before test() runs, matching the
        // initialize-then-use order the application follows.
        provider.initialize(context);
        provider.test();
    }

    public void testFile() {
        Log.d("TEST", "Test http");

        FilePublisher provider = FilePublisher.getInstance();
        Context context = getContext();
        provider.initialize(context);
    }
}
