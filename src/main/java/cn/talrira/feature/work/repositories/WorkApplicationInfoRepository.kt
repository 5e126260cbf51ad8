package cn.talrira.feature.work.repositories

/**
 * Has no members, so constructing it provides nothing beyond an instance.
 */
class WorkApplicationInfoRepository {

}
