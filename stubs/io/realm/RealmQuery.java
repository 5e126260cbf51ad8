// Stand-in for Realm Java 4.x io.realm.RealmQuery (the Realm SDK is not served).
// Conditions are ANDed; or() starts another alternative; beginGroup()/endGroup() nest; they are
// evaluated against the objects of the in-memory store (or of the results the query came from).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Conditions run in Java against the stored objects when a result is asked for, where Realm runs
 * them in its native core. A value whose type does not suit the field is compared loosely here
 * instead of being rejected.
 */
public class RealmQuery<E extends RealmModel> {

    private interface Predicate {
        boolean test(Object row);
    }

    private static final class Group implements Predicate {
        final List<List<Predicate>> branches = new ArrayList<List<Predicate>>();

        Group() {
            branches.add(new ArrayList<Predicate>());
        }

        @Override
        public boolean test(Object row) {
            for (List<Predicate> branch : branches) {
                if (branch.isEmpty() && branches.size() > 1) {
                    continue;
                }
                boolean all = true;
                for (Predicate p : branch) {
                    if (!p.test(row)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> source;
    private final Deque<Group> groups = new ArrayDeque<Group>();
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    // ---- grouping ----

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing left parenthesis before right parenthesis.");
        }
        Group group = groups.pop();
        return add(group);
    }

    public RealmQuery<E> or() {
        groups.peek().branches.add(new ArrayList<Predicate>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    private RealmQuery<E> add(final Predicate predicate) {
        Predicate p = predicate;
        if (negateNext) {
            negateNext = false;
            p = new Predicate() {
                @Override
                public boolean test(Object row) {
                    return !predicate.test(row);
                }
            };
        }
        List<List<Predicate>> branches = groups.peek().branches;
        branches.get(branches.size() - 1).add(p);
        return this;
    }

    private RealmQuery<E> on(String fieldName, final Check check) {
        final Field field = RealmStore.field(clazz, fieldName);
        return add(new Predicate() {
            @Override
            public boolean test(Object row) {
                return check.test(RealmStore.get(field, row));
            }
        });
    }

    private interface Check {
        boolean test(Object value);
    }

    // ---- conditions ----

    public RealmQuery<E> isNull(String fieldName) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object value) {
                return value == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object value) {
                return value != null;
            }
        });
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object value) {
                return value != null && (value instanceof String ? ((String) value).isEmpty()
                        : value instanceof List && ((List<?>) value).isEmpty());
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object value) {
                return value != null && !(value instanceof String ? ((String) value).isEmpty()
                        : value instanceof List && ((List<?>) value).isEmpty());
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, final String value, final Case casing) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                return eq(v, value, casing);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equalValue(fieldName, value);
    }

    /**
     * Realm throws IllegalArgumentException when the value's type differs from the field's. Here a
     * String field tested against an Integer just never matches, while an Integer value against a
     * Long or Double field compares numerically.
     */
    private RealmQuery<E> equalValue(String fieldName, final Object value) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                return eq(v, value, Case.SENSITIVE);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return not().equalTo(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, final String[] values, final Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                for (String value : values) {
                    if (eq(v, value, casing)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> in(String fieldName, final Integer[] values) {
        return inValues(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, final Long[] values) {
        return inValues(fieldName, values);
    }

    private RealmQuery<E> inValues(String fieldName, final Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                for (Object value : values) {
                    if (eq(v, value, Case.SENSITIVE)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && value != null && fold((String) v, casing).contains(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, final String value, final Case casing) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && value != null && fold((String) v, casing).startsWith(fold(value, casing));
            }
        });
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, final String value, final Case casing) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && value != null && fold((String) v, casing).endsWith(fold(value, casing));
            }
        });
    }

    /** '*' matches any run of characters and '?' a single character. */
    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        final Pattern pattern = Pattern.compile(regex.toString(),
                casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL : Pattern.DOTALL);
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && pattern.matcher((String) v).matches();
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compare(fieldName, value, 1, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compare(fieldName, value, 1, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, value, 1, true);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, 1, true);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compare(fieldName, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, value, -1, false);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, value, -1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, -1, true);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return greaterThanOrEqualTo(fieldName, from).lessThanOrEqualTo(fieldName, to);
    }

    /**
     * A field that is not numeric is compared through compareTo or, when the classes differ,
     * through its toString text, so a Date field against a long compares strings. Realm accepts
     * these conditions only on numeric and date fields and throws for others.
     */
    private RealmQuery<E> compare(String fieldName, final Object value, final int sign, final boolean orEqual) {
        return on(fieldName, new Check() {
            @Override
            public boolean test(Object v) {
                if (v == null) {
                    return false;
                }
                int c = compareValues(v, value);
                return c == 0 ? orEqual : Integer.signum(c) == sign;
            }
        });
    }

    // ---- results ----

    private List<E> matches() {
        realm.checkIfValid();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing right parenthesis after left parenthesis.");
        }
        List<E> rows = new ArrayList<E>();
        Group top = groups.peek();
        for (Object row : source != null ? source : realm.store.rows(clazz)) {
            if (RealmObject.isValid((RealmModel) row) && top.test(row)) {
                rows.add(clazz.cast(row));
            }
        }
        return rows;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, clazz, matches());
    }

    /**
     * Runs the query at once, so the results are already loaded on return. Realm returns them not
     * yet loaded, fills them later and requires a Looper thread.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAll().sort(fieldName);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return findAll().sort(fieldName1, sortOrder1, fieldName2, sortOrder2);
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        return findAll().sort(fieldNames, sortOrders);
    }

    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs at once; when nothing matches the returned object is a new instance that is not valid,
     * as Realm returns for an empty async query.
     */
    public E findFirstAsync() {
        E first = findFirst();
        if (first != null) {
            return first;
        }
        E empty = RealmStore.newInstance(clazz);
        if (empty instanceof RealmObject) {
            ((RealmObject) empty).deleted = true;
        }
        return empty;
    }

    public long count() {
        return matches().size();
    }

    // ---- value helpers ----

    private static String fold(String s, Case casing) {
        // Lower-cases every Unicode letter, as like does with UNICODE_CASE, whereas Realm's
        // case-insensitive matching covers only the Latin character blocks.
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    static boolean eq(Object fieldValue, Object value, Case casing) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (fieldValue instanceof String && value instanceof String) {
            return casing == Case.INSENSITIVE ? ((String) fieldValue).equalsIgnoreCase((String) value) : fieldValue.equals(value);
        }
        if (fieldValue instanceof Number && value instanceof Number) {
            return compareValues(fieldValue, value) == 0;
        }
        return fieldValue.equals(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Double || a instanceof Float) || (b instanceof Double || b instanceof Float)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    static <T> void sort(List<T> rows, Class<?> clazz, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        final Field[] fields = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            fields[i] = RealmStore.field(clazz, fieldNames[i]);
        }
        final Sort[] orders = sortOrders.clone();
        Collections.sort(rows, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                for (int i = 0; i < fields.length; i++) {
                    int c = compareValues(RealmStore.get(fields[i], o1), RealmStore.get(fields[i], o2));
                    if (c != 0) {
                        return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
    }
}
