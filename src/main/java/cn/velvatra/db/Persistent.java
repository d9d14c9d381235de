/*
 * Kept at runtime so it can be read through reflection; on a type, table gives the table name, and
 * on a field, primaryKey marks the key column.
 */
package cn.velvatra.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标出存进数据库的模型: 类上给表名, 字段上标主键.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface Persistent {
	String table() default "";

	boolean primaryKey() default false;
}
