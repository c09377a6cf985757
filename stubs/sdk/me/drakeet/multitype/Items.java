// Stand-in for MultiType (me.drakeet.multitype.Items): the adapter's item list.
package me.drakeet.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
}
