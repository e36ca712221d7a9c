package com.nornetia.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表明一个类是线程安全.
 * <p>
 * 不可变类自动视为线程安全.
 * <p>
 * 注意, 注释表明一个类的对象实例可以在同一时间被多个线程并发访问, 无需外部同步.
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ThreadSafe {
}
