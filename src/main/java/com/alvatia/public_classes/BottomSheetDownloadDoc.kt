package com.alvatia.public_classes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calletor.R
import com.calletor.databinding.BottomSheetDownloadDocBinding
import com.calletor.ui.PdfActivity
import java.io.File

/**
 * Offers a saved loan document for viewing. Type 0 is the key fact statement, any other type the
 * sanction letter.
 */
class BottomSheetDownloadDoc(private val file: File, private val type: Int) : BaseBottomSheetFragment() {
    private var binding: BottomSheetDownloadDocBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = BottomSheetDownloadDocBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val heading = getString(if (type == 0) R.string.kfa else R.string.sl)
        binding?.apply {
            tvTitle.text = heading
            btnView.setOnClickListener {
                startActivity(Intent(requireContext(), PdfActivity::class.java).apply {
                    putExtra("pdf_path", file.absolutePath)
                    putExtra("letter", heading)
                })
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
