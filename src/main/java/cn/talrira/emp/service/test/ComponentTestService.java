/*
 * Test-only service contract with a single no-argument test hook.
 */
package cn.talrira.emp.service.test;

/**
 * 测试服务的接口类
 */
public interface ComponentTestService {

    void test();

}
