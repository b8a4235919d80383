package androidx.databinding;

/**
 * The mapper DataBindingUtil loads, which the data binding compiler generates for each app: it
 * merges the app's mapper, com.norvolor.DataBinderMapperImpl, and through it the libraries'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only code in androidx.databinding, such as DataBindingUtil, creates it.
     */
    DataBinderMapperImpl() {
        addMapper(new com.norvolor.DataBinderMapperImpl());
    }
}
