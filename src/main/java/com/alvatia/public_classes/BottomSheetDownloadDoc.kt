/*
 * A bottom sheet that titles itself from the document type and, on tap, opens PdfActivity with the
 * saved file's path and that title, then closes. Its binding exists only between onCreateView and
 * onDestroyView.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.calletor.R
import com.calletor.databinding.BottomSheetDownloadDocBinding
import com.calletor.ui.PdfActivity
import java.io.File

/**
 * Offers a saved loan document for viewing. Type 0 is the key fact statement, any other type the
 * sanction letter.
 */
class BottomSheetDownloadDoc() : BaseBottomSheetFragment() {
    /**
     * Null outside the view's lifetime, so callbacks that run after onDestroyView find nothing to
     * touch.
     */
    private var binding: BottomSheetDownloadDocBinding? = null

    /** The file and type go into the arguments, so a recreated sheet still has them. */
    constructor(file: File, type: Int) : this() {
        arguments = bundleOf("file_path" to file.absolutePath, "type" to type)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = BottomSheetDownloadDocBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing type key reads as 0 from getInt, which gives the key fact statement title;
        // null arguments give null, not 0, and pick the sanction letter.
        val heading = getString(if (arguments?.getInt("type") == 0) R.string.kfa else R.string.sl)
        binding?.apply {
            tvTitle.text = heading
            btnView.setOnClickListener {
                startActivity(Intent(requireContext(), PdfActivity::class.java).apply {
                    putExtra("pdf_path", arguments?.getString("file_path"))
                    putExtra("letter", heading)
                })
                dismiss()
            }
        }
    }

    /**
     * Releasing the binding here stops the sheet from holding on to the destroyed view tree.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
