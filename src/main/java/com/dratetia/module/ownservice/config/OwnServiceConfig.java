package com.dratetia.module.ownservice.config;

/**
 * 车主服务 配置文件
 */
public final class OwnServiceConfig {
}
