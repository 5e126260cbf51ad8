// Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data binding
// compiler generates, not served by any registry: merges the mapper of each app module that has
// data-binding layouts (loaded by name, so a module left out of the build is skipped).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.talrira.talrira_rong.DataBinderMapperImpl");
    }
}
