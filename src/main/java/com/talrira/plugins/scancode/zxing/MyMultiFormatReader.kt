/*
 * Decodes a binary bitmap by trying an ordered list of ZXing readers until one of them returns a
 * result. setHints builds that list from the hint map and stores the hints. Both decode overloads
 * rebuild the list on every call, while decodeWithState reuses the last one. decodeInternal walks
 * the list, sends QR decoding through MyQRCodeReader.decode2, and swallows each ReaderException so
 * the next reader gets its turn.
 */
package com.talrira.plugins.scancode.zxing

import com.talrira.plugins.scancode.zxing.qrcode.MyQRCodeReader
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.Reader
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.aztec.AztecReader
import com.google.zxing.datamatrix.DataMatrixReader
import com.google.zxing.maxicode.MaxiCodeReader
import com.google.zxing.oned.MultiFormatOneDReader
import com.google.zxing.pdf417.PDF417Reader

class MyMultiFormatReader : Reader {

    /**
     * Holds the hints given to the last setHints call. decodeInternal passes them to every reader.
     */
    private var hints: Map<DecodeHintType, *>? = null
    /**
     * Holds the reader order built by setHints. It stays null until setHints first runs, which is
     * why reset and decodeInternal use safe calls.
     */
    private var readers: Array<Reader>? = null


    /**
     * 默认的decode方法，调用了下面的方法
     */
    @Throws(NotFoundException::class)
    override fun decode(image: BinaryBitmap): Result {
        // Null hints mean no format list and no TRY_HARDER, so the full default list is built with
        // the 1D reader first.
        setHints(null)
        return decodeInternal(image)
    }

    /**
     * 这个方法是设置相关的扫码格式
     */
    fun setHints(hints: Map<DecodeHintType, *>?) {
        this.hints = hints

        // TRY_HARDER counts as set when its key is present, whatever value it holds.
        val tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER)
        val formats = hints?.get(DecodeHintType.POSSIBLE_FORMATS) as Collection<*>?
        val readers = mutableListOf<Reader>()
        if (formats != null) {
            // If any one of these 1D formats is requested, a single MultiFormatOneDReader is
            // added, and it receives the same hints.
            val addOneDReader = (formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.UPC_E)
                    || formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.EAN_8)
                    || formats.contains(BarcodeFormat.CODABAR) || formats.contains(BarcodeFormat.CODE_39)
                    || formats.contains(BarcodeFormat.CODE_93) || formats.contains(BarcodeFormat.CODE_128)
                    || formats.contains(BarcodeFormat.ITF) || formats.contains(BarcodeFormat.RSS_14)
                    || formats.contains(BarcodeFormat.RSS_EXPANDED))
            // Put 1D readers upfront in "normal" mode
            if (addOneDReader && !tryHarder) {
                readers.add(MultiFormatOneDReader(hints))
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers.add(MyQRCodeReader())
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readers.add(DataMatrixReader())
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readers.add(AztecReader())
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readers.add(PDF417Reader())
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readers.add(MaxiCodeReader())
            }
            // At end in "try harder" mode
            if (addOneDReader && tryHarder) {
                readers.add(MultiFormatOneDReader(hints))
            }

        }

        // This branch also runs when a format list is given but matches none of the checks above.
        // That empty selection falls back to every reader.
        if (readers.isEmpty()) {
            // For example, with TRY_HARDER set and no format list, the order is QR, DataMatrix,
            // Aztec, PDF417, MaxiCode, then 1D last.
            if (!tryHarder) {
                readers.add(MultiFormatOneDReader(hints))
            }

            readers.add(MyQRCodeReader())
            readers.add(DataMatrixReader())
            readers.add(AztecReader())
            readers.add(PDF417Reader())
            readers.add(MaxiCodeReader())

            if (tryHarder) {
                readers.add(MultiFormatOneDReader(hints))
            }
        }
        this.readers = readers.toTypedArray()
    }


    /**
     * 这个方法供外部调用
     *
     * @param image 扫码的对象
     * @param hints 指定扫码格式，如只扫QR码
     */
    @Throws(NotFoundException::class)
    override fun decode(image: BinaryBitmap, hints: Map<DecodeHintType, *>): Result {
        // The readers are rebuilt on every call, even when the hints repeat. decodeWithState skips
        // that rebuild.
        setHints(hints)
        return decodeInternal(image)
    }

    /**
     * Decode an image using the state set up by calling
     * [setHints] or [decode].
     * This is useful when multiple roughly
     * equal images are being decoded.
     *
     * @param image The pixel data to decode
     * @return The contents of the image
     * @throws NotFoundException Any errors which occurred
     */
    @Throws(NotFoundException::class)
    fun decodeWithState(image: BinaryBitmap): Result {
        // Make sure to set up the default state so we don't crash
        if (this.readers == null) {
            setHints(null)
        }
        return decodeInternal(image)
    }

    override fun reset() {
        // Resets every reader in the current list. It does nothing before setHints has run.
        readers?.forEach { it ->
            it.reset()
        }
    }


    @Throws(NotFoundException::class)
    private fun decodeInternal(image: BinaryBitmap): Result {
        readers?.forEach { reader ->
            try {
                // decode2 may return null. A null is turned into NotFoundException, which is a
                // ReaderException, so the catch below moves on to the next reader.
                return if (reader is MyQRCodeReader) {
                    (reader as MyQRCodeReader).decode2(image, hints) ?: throw NotFoundException.getNotFoundInstance()
                } else {
                    reader.decode(image, hints)
                }
            } catch(e: ReaderException) {
                // continue
            }

        }

        // Reached when readers is null or every reader threw a ReaderException. Exceptions of any
        // other type have already left the loop.
        throw NotFoundException.getNotFoundInstance()
    }


}
