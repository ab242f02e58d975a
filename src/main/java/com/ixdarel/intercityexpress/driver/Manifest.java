package com.ixdarel.intercityexpress.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {


       public static final class permission {
            /**
             * The package name followed by permission.JPUSH_MESSAGE.
             */
            public static final String JPUSH_MESSAGE="com.ixdarel.intercityexpress.driver.permission.JPUSH_MESSAGE";
       }
}
