/*
 * Orders ConnectionStatus entries by getState, ascending, returning -1, 0 or 1. AppListLoader uses
 * it to sort parsed apps, whose state holds the sortnum attribute.
 */
package alvoVan.max.request;

import java.util.Comparator;

import com.talretor.hb.wififreephone.bean.ConnectionStatus;

 class AppComparator implements Comparator<ConnectionStatus>{

	public int compareBySortNum(ConnectionStatus app1, ConnectionStatus app2) {
		int result=0;
		int app1Sortnum = app1.getState();
		int app2Sortnum = app2.getState();
		int compareAppSortnum = app1Sortnum-app2Sortnum;
		if(compareAppSortnum > 0){
			result = 1;
		}else if(compareAppSortnum < 0 ){
			result = -1;
		}
		return result;
	}

	@Override
	public int compare(ConnectionStatus app1, ConnectionStatus app2) {
		return compareBySortNum(app1,app2);
	}

}
