/*
 * Indexes items in a two-level map by an X key and then a Y key. set rebuilds the table from a
 * list using two key-extractor functions, and load reads one cell. Calling load or the ID lists
 * before set finds no table.
 */
package at.letto.testquestion.service;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * TableMap ist eine Zuordnungsmatrix für eindeutige Zuordnungen von X und Y Koordinaten zu Daten T
 */
public class TableMap<X,Y,T> {

  /**
   * Outer key X, inner key Y. The table is replaced on each call to set.
   */
  Map<X,Map<Y,T>> table;

  public T load(X x, Y y)  {
    // A missing X row or an unset table causes an exception, which is turned into null.
    try { return table.get(x).get(y); } catch (Exception e) { return null; }
  }

  public List<X> load_X_IDs() {
    return table.keySet().stream().collect(Collectors.toList());
  }

  public List<Y> load_Y_IDs() {
    // Collects the Y keys of every row, so a Y present under several X keys appears several times.
    return table.values().stream().map(y->y.keySet()).flatMap(Collection::stream).collect(Collectors.toList());
  }

  public void set (List<T> list, Function<T,X> x, Function<T,Y> y) {
    table = new HashMap<>();
    // Groups the items by X. Within a group, items with the same Y keep the first one, so (1,a,p)
    // followed by (1,a,q) stores p at [1][a].
    Map<X,List<T>> xVals = list.stream().collect(Collectors.groupingBy(x));
    xVals.keySet().forEach(key -> table.put(key, xVals.get(key).stream().collect(Collectors.toMap(y, v->v, (v1,v2)->v1)) ));
  }


}
