/*
 * Service contract with a single no-argument test() method.
 */
package cn.talrira.emp.service.test

interface ComponentKotlinTestService {
    fun test()
}
