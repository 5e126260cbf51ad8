package cn.talrira.emp.annotation;

public final class R {

	private R() {
		// just static, do nothing
	}
}
