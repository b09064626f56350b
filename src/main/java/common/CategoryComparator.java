package common;

import com.evroria.delivery.model.YICategory;

import java.util.Comparator;

/**
 * Puts organisation rows in tree order. A categoryId is its parent's id followed by a 3-digit
 * segment ("001", "001002", ...), so comparing the ids as strings lists every parent directly
 * before its children, and siblings by id.
 */
public class CategoryComparator implements Comparator<YICategory> {

	@Override
	public int compare(YICategory lhs, YICategory rhs) {
		return lhs.getCategoryId().compareTo(rhs.getCategoryId());
	}
}
