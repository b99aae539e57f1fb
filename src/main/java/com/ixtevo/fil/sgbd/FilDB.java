/*
 * Maps one row of the FIL table onto the inherited bean fields through plain JDBC, offering
 * insert, update, delete, reload by id and a cursor-style query over many rows. setParam or setCtx
 * must run first, since every statement takes its connection from ctx and puts qualifier before
 * the table name. select leaves an open result set in _rs, and each nextItem call then copies one
 * row into this object until it returns false. The other methods open a statement, use it and
 * close it before returning, so _stmt is null again after each of them.
 */
package com.ixtevo.fil.sgbd;

import com.jaldavex.jtf.database.OMContext;
import com.ixtevo.fil.bean.FilBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

@Deprecated
public class FilDB extends FilBean {

	private static final long serialVersionUID = 7015087901217677030L;

	/**
	 * Schema prefix placed before the table name in every query; setParam keeps it either empty or
	 * ending in a dot.
	 */
	protected transient String qualifier=null;

	/**
	 * Supplies the JDBC connection for every statement and stays null until setParam or setCtx is
	 * called.
	 */
	protected transient OMContext ctx=null;

	/**
	 * Statement shared by all methods; each one closes it and resets it to null, except select,
	 * which leaves closing to the statement through closeOnCompletion.
	 */
	private transient PreparedStatement _stmt=null;
	/**
	 * Cursor left open by select and read by nextItem, which closes it and sets it to null once
	 * the rows run out.
	 */
	private transient ResultSet         _rs=null;

    /**
     * Inserts the current field values as one new row, then replaces the id with the first
     * generated key the driver returns.
     */
    public void add() throws Exception {
        ResultSet rs = null;

		try {
  		   _stmt = getConnection().prepareStatement(" INSERT INTO "+qualifier+"FIL ("+
			  			"ID_FIL  ,"+
			  			"   CODE  ,"+
			  			"   CODE_RATTACHEMENT  ,"+
			  			"   CODE_RUBRIQUE  ,"+
			  			"   LANGUE  ,"+
			  			"   INTITULE  ,"+
			  			"   TYPE_FIL  ,"+
			  			"   LISTE_FICHES  "+
                       ")"+
                     "              VALUES ("+
			  			"?  ,"+
			  			"?  ,"+
			  			"?  ,"+
			  			"?  ,"+
			  			"?  ,"+
			  			"?  ,"+
			  			"?  ,"+
			  			"?  "+
                       ") " ,Statement.RETURN_GENERATED_KEYS);

			_stmt.setObject(1,getId(),Types.BIGINT );
			_stmt.setObject(2,getCode(),Types.VARCHAR );
			_stmt.setObject(3,getCodeRattachement(),Types.VARCHAR );
			_stmt.setObject(4,getCodeRubrique(),Types.VARCHAR );
			_stmt.setObject(5,getLangue(),Types.VARCHAR );
			_stmt.setObject(6,getIntitule(),Types.VARCHAR );
			_stmt.setObject(7,getTypeFil(),Types.VARCHAR );
			_stmt.setObject(8,getListeFiches(),Types.LONGVARCHAR );

			// Exactly one affected row is expected; zero or several raise an exception carrying a
			// message key.
			int rows = _stmt.executeUpdate();
			if (rows==0) {
				throw new Exception("METHOD_AFFCTD_NOROWS");
			}
			else if (rows>1) {
				throw new Exception("METHOD_AFFCTD_MULTROWS");
			}
	        // The result of rs.next() is not tested, so if no key comes back, getLong throws an
	        // SQLException that the catch below reports as an add() error.
	        rs = _stmt.getGeneratedKeys();
	        rs.next();
       		this.setId(rs.getLong(1));
		}
		catch (SQLException exc) {
			// SQL failures are rewrapped as a plain Exception whose message holds the method name
			// and the driver text; the original exception is not kept as its cause.
			throw new Exception("ERROR_IN_METHOD add() "+exc);
		}
		finally {
            // Running in finally, this closes the key set and the statement both on success and
            // when the row-count checks throw.
            if ( (rs != null) ) { rs.close(); }
			if (_stmt!=null) {
   				_stmt.close();
   				_stmt=null;
			}
        }
	}

    /**
     * Removes the row whose ID_FIL equals the current id, with the same one-row check as add.
     */
    public void delete() throws Exception {
		try {
  		   _stmt = getConnection().prepareStatement("DELETE FROM "+qualifier+"FIL WHERE "+
          	                                                	"             ID_FIL"+ " = ? "+
                                                               "") ;

			_stmt.setObject(1,getId(),Types.BIGINT );
			int rows = _stmt.executeUpdate();
			if (rows==0) {
				throw new Exception("METHOD_AFFCTD_NOROWS");
			}
			else if (rows>1) {
				throw new Exception("METHOD_AFFCTD_MULTROWS");
			}
		 }
		 catch (SQLException exc) {
			throw new Exception("ERROR_IN_METHOD delete() "+exc);
		 }
		 finally {
			if (_stmt!=null) {
	   			_stmt.close();
	   			_stmt=null;
			}
      	}
	}

	/**
	 * A connection is requested for each statement and never closed here, so its lifetime belongs
	 * to the context.
	 */
	private Connection getConnection(){
		return ctx.getConnection();
	}

    /**
     * Lists the eight columns in the order retrieveFromRS reads them, with the table aliased T1 so
     * that a clause passed to select can refer to T1 columns; DISTINCT drops duplicate rows.
     */
    public String getSQLBaseQuery() {
        return "SELECT DISTINCT"+
        " T1.ID_FIL "+", "+
        " T1.CODE "+", "+
        " T1.CODE_RATTACHEMENT "+", "+
        " T1.CODE_RUBRIQUE "+", "+
        " T1.LANGUE "+", "+
        " T1.INTITULE "+", "+
        " T1.TYPE_FIL "+", "+
        " T1.LISTE_FICHES "+
	    "         FROM "+
        qualifier+"FIL T1 "+
        ""
        ;
    }

	/**
	 * Loads the next row of the cursor opened by select into this object and returns false at the
	 * end, after closing and clearing _rs. A call before select or after a false result meets a
	 * null _rs, and the resulting exception is rewrapped.
	 */
	public boolean nextItem() throws Exception {
		boolean res = false ;
		try {
			if (_rs.next()) {
				retrieveFromRS(_rs);
				res = true ;
			} else {
                // The inner finally clears _rs even when close throws.
                try {
    				_rs.close () ;
                }
                finally {
    				_rs = null ;
                }
			}
		} catch (Exception exc) {
			throw new Exception("ERROR_IN_METHOD nextItem() "+exc);
		}
		return res ;
	}


    /**
     * Reloads every field from the row matching the current id; a missing row raises an exception
     * and leaves the fields unchanged.
     */
    public void retrieve() throws Exception {
        ResultSet rs = null;

		try {
			_stmt = getConnection().prepareStatement(	"SELECT "+
				             	                        "             ID_FIL"+","+
				             	                        "             CODE"+","+
				             	                        "             CODE_RATTACHEMENT"+","+
				             	                        "             CODE_RUBRIQUE"+","+
				             	                        "             LANGUE"+","+
				             	                        "             INTITULE"+","+
				             	                        "             TYPE_FIL"+","+
				             	                        "             LISTE_FICHES"+" "+
                                                        "        FROM "+qualifier+"FIL WHERE "+
                                                        "             ID_FIL"+" = ? "+
                                                        "");

			_stmt.setObject(1,getId(),Types.BIGINT);

			rs = _stmt.executeQuery();
			if (!rs.next()) {
				throw new Exception("retrieve  : METHOD_NO_RESULTS");
			}
			retrieveFromRS(rs) ;
		} catch (SQLException exc) {
			throw new Exception("ERROR_IN_METHOD retrieve() "+exc);
		}
		finally {
            if ( (rs != null) ) { rs.close(); }
			if (_stmt!=null) {
   				_stmt.close();
   				_stmt=null;
			}
        }

	}

    /**
     * Reads columns by position, so both SELECTs must list them in this order; an SQL NULL ID_FIL
     * comes back from getLong as 0.
     */
    private void retrieveFromRS(ResultSet _rs) throws Exception {
        try {
            this.setId(_rs.getLong(1));
            this.setCode(_rs.getString(2));
            this.setCodeRattachement(_rs.getString(3));
            this.setCodeRubrique(_rs.getString(4));
            this.setLangue(_rs.getString(5));
            this.setIntitule(_rs.getString(6));
            this.setTypeFil(_rs.getString(7));
            this.setListeFiches(_rs.getString(8));

        } catch (SQLException exc) {
            throw new Exception("ERROR_IN_METHOD retrieveFromRS() "+exc);
        }
    }


    /**
     * Counts the matching rows, then opens the same filter over the full column list, leaves that
     * cursor in _rs for nextItem and returns the count. The clause is appended unchanged after
     * "FIL T1 ", so it must fit there, for example "WHERE T1.CODE = 'X'"; null means no filter.
     */
    public int select(String whereclause) throws Exception {
		int nbdocs = 0;
        try {
            if ( whereclause == null )  {
                whereclause = "";
            }

			String query = "SELECT COUNT(*)   FROM "+qualifier+"FIL T1 "+whereclause;
			_stmt=getConnection().prepareStatement(query);
            _rs = _stmt.executeQuery();
			_rs.next();
			nbdocs = _rs.getInt(1);
			// Closing the count statement also closes its result set, which _rs is about to stop
			// referring to.
			_stmt.close();
			query= getSQLBaseQuery()+whereclause;
			_stmt = getConnection().prepareStatement(query);
            _rs = _stmt.executeQuery();
			// Because the finally below drops the _stmt reference, closeOnCompletion lets the
			// statement close itself once _rs is closed.
			_stmt.closeOnCompletion();
		} catch (SQLException exc) {
			throw new Exception("SELECT_FAILED "+exc);
		} finally {
            _stmt = null;
   		}
        return nbdocs;
	}

	/**
	 * Stores the context and normalizes the prefix: "APP" becomes "APP.", "APP." stays as it is,
	 * and "" gives no prefix, so the table reads "APP.FIL" or "FIL". A null qualifier throws at
	 * equals.
	 */
	public void setParam(OMContext _ctx, String _qualifier) {
		ctx = _ctx ;
		qualifier = "" ;

		if (!_qualifier.equals("")) {
			if (!_qualifier.substring(_qualifier.length()-1).equals(".")) {
			      qualifier = _qualifier+"." ;
			} else {
				qualifier = _qualifier ;
			}
		}
	}

    @Override
    public String toString() {
       return toString (".");
    }

    /**
     * Puts the separator before each value, so the result starts with the separator, and null
     * fields appear as "null".
     */
    public String toString(String aSeparator) {
		return String.valueOf( ""
		+ aSeparator + getId()
		+ aSeparator + getCode()
		+ aSeparator + getCodeRattachement()
		+ aSeparator + getCodeRubrique()
		+ aSeparator + getLangue()
		+ aSeparator + getIntitule()
		+ aSeparator + getTypeFil()
		+ aSeparator + getListeFiches()
		);
	}

    /**
     * Rewrites every column of the row matching the current id, which is both set and used in
     * WHERE, so it stays the same. Unlike add and delete, the affected row count is not checked,
     * so an absent id changes nothing and raises no error.
     */
    public void update() throws Exception {
		try {
  		   _stmt = getConnection().prepareStatement("UPDATE "+qualifier+"FIL SET "+
	   			                                "ID_FIL = ?, "+
           		                                "CODE = ?, "+
           		                                "CODE_RATTACHEMENT = ?, "+
           		                                "CODE_RUBRIQUE = ?, "+
           		                                "LANGUE = ?, "+
           		                                "INTITULE = ?, "+
           		                                "TYPE_FIL = ?, "+
           		                                "LISTE_FICHES = ? "+
                                                "         WHERE "+
                                                "             ID_FIL"+" = ? "+
                                                "");

            _stmt.setObject(1, getId(), Types.BIGINT);
            _stmt.setObject(2, getCode(), Types.VARCHAR);
            _stmt.setObject(3, getCodeRattachement(), Types.VARCHAR);
            _stmt.setObject(4, getCodeRubrique(), Types.VARCHAR);
            _stmt.setObject(5, getLangue(), Types.VARCHAR);
            _stmt.setObject(6, getIntitule(), Types.VARCHAR);
            _stmt.setObject(7, getTypeFil(), Types.VARCHAR);
            _stmt.setObject(8, getListeFiches(), Types.LONGVARCHAR);
            _stmt.setObject(9,getId(),Types.BIGINT );
			_stmt.executeUpdate();
		}
		catch (SQLException exc) {
			throw new Exception("ERROR_IN_METHOD update() "+exc);
		}
		finally {
			if (_stmt!=null) {
    			_stmt.close();
    			_stmt=null;
			}
		}
	}

    /**
     * Equivalent to setParam with an empty qualifier, so the table name gets no schema prefix.
     */
    public void setCtx(OMContext _ctx) {
		setParam(_ctx, "") ;
	}
}
