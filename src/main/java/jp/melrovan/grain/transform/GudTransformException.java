package jp.melrovan.grain.transform;

/**
 * XFormsの中間形式である、GUDの構築時に発生した例外を表す。
 */
public class GudTransformException extends Exception {

	/**
	 * デフォルトのコンストラクタ
	 */
	public GudTransformException()  {
		
		super();
	}

	/**
	 * エラーメッセージつきコンストラクタ
	 * @param arg0
	 */
	public GudTransformException( String arg0 ) {
	
		super( arg0 );
	}

	/**
	 * エラーメッセージと原因Throwableつきのコンストラクタ
	 * @param arg0	エラーメッセージ
	 * @param arg1	原因例外
	 */
	public GudTransformException( String arg0, Throwable arg1 ) {

		// GudBuilder uses this form, keeping the failing transformer's exception as the cause
		// behind a message naming depth and node.
		super( arg0, arg1 );
	}
	
	/**
	 * 原因Throwableつきのコンストラクタ
	 * @param arg0	原因例外
	 */
	public GudTransformException( Throwable arg0 ) {

		super( arg0 );
	}
}
